<?xml version="1.0"?>
<!-- Audio or video page (MultimediaAssemblyHtmlContentFactory): an embed whose src
     http://MEDIA/<file> MultimediaAssemblyRetriever turns into the file's place on the disc. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/assemblyXml">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="assemblyTitle"/>
      </xsl:call-template>
      <body>
        <h1 class="assemblyTitle"><xsl:apply-templates select="assemblyTitle/node()"/></h1>
        <xsl:for-each select="assembly/binary[@filename != '']">
          <embed width="320" height="256" autoplay="true" src="http://MEDIA/{@filename}"/>
        </xsl:for-each>
        <div class="caption"><xsl:apply-templates select="assembly/caption/node()"/></div>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
