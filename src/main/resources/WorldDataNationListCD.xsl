<?xml version="1.0"?>
<!-- The nations A-Z (WorldDataHomepageHtmlContentFactory, which writes the head before it): the
     letters as an index, then under each letter its nations, each a link to its world data page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="xsl/cd/shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/nations">
    <body>
      <h1 class="worldDataTitle">Nations of the World</h1>
      <p class="letterIndex">
        <xsl:for-each select="letter">
          <a href="#{@name}"><xsl:value-of select="@name"/></a><xsl:text> </xsl:text>
        </xsl:for-each>
      </p>
      <xsl:for-each select="letter">
        <h2><a name="{@name}"/><xsl:value-of select="@name"/></h2>
        <ul class="nations">
          <xsl:for-each select="nation">
            <li><a href="ebcid:com.elmerel.atlas.contentfactory.identifiers.WorldDataIdentifier?geoId={@geoId}"><xsl:apply-templates/></a></li>
          </xsl:for-each>
        </ul>
      </xsl:for-each>
    </body>
  </xsl:template>
</xsl:stylesheet>
