<?xml version="1.0"?>
<!-- Page of an article stored as legacy HTML (ArticleHtmlContentFactory): the scrubbed HTML comes
     as the pageBody parameter. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="tocId"/>
  <xsl:param name="articleId"/>
  <xsl:param name="pageBody"/>
  <xsl:param name="pageTitle"/>
  <xsl:param name="pageHeading"/>
  <xsl:param name="relatedContentMenu"/>

  <xsl:template match="/">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="$pageTitle"/>
      </xsl:call-template>
      <body>
        <a name="TOP"/><a name="{$tocId}.toc"/>
        <xsl:if test="$relatedContentMenu != ''">
          <div class="relatedContentMenu"><xsl:value-of select="$relatedContentMenu" disable-output-escaping="yes"/></div>
        </xsl:if>
        <h1 class="articleTitle"><xsl:value-of select="$pageHeading"/></h1>
        <div class="article" id="articleBody"><xsl:value-of select="$pageBody" disable-output-escaping="yes"/></div>
        <div id="toolTip"/>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
