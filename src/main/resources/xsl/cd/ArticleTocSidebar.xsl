<?xml version="1.0"?>
<!-- Table of contents of an article (ArticleTocHtmlContentFactory): toc/entry, each a link to its
     place in the article page. Expand All and Collapse All work only with the page scripts, so they
     wait in a script block that js/toc.js puts in. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="library"/>
  <xsl:param name="articleId"/>
  <xsl:param name="tocId"/>
  <xsl:param name="tocExpand"/>
  <xsl:param name="tocCollapse"/>
  <xsl:param name="introductionText"/>
  <xsl:param name="TOCText"/>

  <xsl:template match="/toc">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="$TOCText"/>
      </xsl:call-template>
      <body class="{$library}">
        <div class="tocHeader"><xsl:value-of select="$TOCText"/></div>
        <script type="text/html" id="tocControls">
        <div class="tocControls"><a href="javascript:expandAll()"><xsl:value-of select="$tocExpand"/></a>
          <xsl:text> | </xsl:text><a href="javascript:collapseAll()"><xsl:value-of select="$tocCollapse"/></a></div>
        </script>
        <ul class="toc">
          <li><a href="{$cid}ArticleIdentifier?articleId={$articleId}#{$tocId}.toc"><xsl:value-of select="$introductionText"/></a></li>
          <xsl:apply-templates select="entry"/>
        </ul>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="entry">
    <li class="level{@level}">
      <a href="{$cid}ArticleIdentifier?articleId={$articleId}#{@toc_id}.toc"><xsl:apply-templates select="title/node()"/></a>
      <xsl:if test="entry"><ul><xsl:apply-templates select="entry"/></ul></xsl:if>
    </li>
  </xsl:template>
</xsl:stylesheet>
