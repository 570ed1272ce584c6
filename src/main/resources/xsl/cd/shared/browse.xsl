<?xml version="1.0"?>
<!-- Browse tree (BROWSE/lv1/lv2...): nested lists; a node with a url links to it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="library"/>

  <xsl:template match="/BROWSE">
    <html>
      <xsl:call-template name="head"/>
      <body class="{$library}"><ul class="browse"><xsl:apply-templates select="*"/></ul></body>
    </html>
  </xsl:template>

  <xsl:template match="BROWSE/*|BROWSE//*[starts-with(name(), 'lv')]">
    <li class="{name()}">
      <xsl:choose>
        <xsl:when test="@url != '' and @url != 'null'"><a href="{@url}"><xsl:apply-templates select="title/node()"/></a></xsl:when>
        <xsl:otherwise><xsl:apply-templates select="title/node()"/></xsl:otherwise>
      </xsl:choose>
      <xsl:if test="*[starts-with(name(), 'lv')]"><ul><xsl:apply-templates select="*[starts-with(name(), 'lv')]"/></ul></xsl:if>
    </li>
  </xsl:template>
</xsl:stylesheet>
