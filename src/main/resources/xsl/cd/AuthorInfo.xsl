<?xml version="1.0"?>
<!-- Author page (AuthorHtmlContentFactory): name, credentials and the author's articles. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/author">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="name"/>
      </xsl:call-template>
      <body>
        <h1 class="authorName"><xsl:apply-templates select="name/node()"/></h1>
        <p class="credentials"><xsl:apply-templates select="credentials/node()"/></p>
        <xsl:apply-templates select="article_ref"/>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
