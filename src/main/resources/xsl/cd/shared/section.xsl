<?xml version="1.0"?>
<!-- Section page (BaseTocHtmlContentFactory): the article title, the section's TOC nodes and the
     links to the previous and next sections. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="tableOfContentsText"/>

  <xsl:template match="/article">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="articleTitle"/>
      </xsl:call-template>
      <body class="{@librarySource}">
        <div class="sectionHeader">
          <a href="{$cid}ArticleIdentifier?articleId={@articleId}"><xsl:apply-templates select="articleTitle/node()"/></a>
          <xsl:if test="@hasToc = 'true'">
            <xsl:text> | </xsl:text><a href="{$cid}ArticleTocIdentifier?articleId={@articleId}"><xsl:value-of select="$tableOfContentsText"/></a>
          </xsl:if>
        </div>
        <div class="section"><xsl:apply-templates select="toc_node|toc_tree"/></div>
        <xsl:apply-templates select="pagination"/>
        <div id="toolTip"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="pagination">
    <div class="pagination">
      <xsl:if test="previous">
        <a href="{$cid}TocIdentifier?tocId={previous/@tocid}">Previous</a>
      </xsl:if>
      <xsl:if test="previous and next"><xsl:text> | </xsl:text></xsl:if>
      <xsl:if test="next">
        <a href="{$cid}TocIdentifier?tocId={next/@tocid}">Next</a>
      </xsl:if>
    </div>
  </xsl:template>
</xsl:stylesheet>
