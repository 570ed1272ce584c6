<?xml version="1.0"?>
<!-- Assembly page: assemblyXml (assemblyTitle and the assembly XML of the oec2 factory) as its
     title, full image (or, for audio and video, the link to the media page) and caption. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/assemblyXml">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="assemblyTitle"/>
      </xsl:call-template>
      <body>
        <h1 class="assemblyTitle"><xsl:apply-templates select="assemblyTitle/node()"/></h1>
        <xsl:apply-templates select="assembly"/>
        <div id="toolTip"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="assembly">
    <div class="assembly">
      <xsl:for-each select="binary">
        <xsl:choose>
          <xsl:when test="@media_type = 7 or @media_type = 8 or @media_type = 9 or @media_type = 17">
            <a href="{$cid}MultimediaAssemblyIdentifier?assemblyId={../@assembly_id}">Play</a>
          </xsl:when>
          <xsl:otherwise><img src="{$cid}FullBinaryIdentifier?binaryId={@binary_id}"/></xsl:otherwise>
        </xsl:choose>
      </xsl:for-each>
      <div class="caption"><xsl:apply-templates select="caption/node()"/></div>
    </div>
  </xsl:template>
</xsl:stylesheet>
