<?xml version="1.0"?>
<!-- Article page (ArticleHtmlContentFactory): article/toc_tree with the related-content menu,
     a link to the table of contents, the notes viewer and the upsell line. The viewer's link asks
     for the list of the article's notes (annotate:viewNotes, filled into notesViewerList), each with
     a box whose ticks js/notes.js gathers in notesToDelete for the delete link. The viewer works
     only with the page scripts, so it waits in a script block that js/notes.js puts in. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="articleId"/>
  <xsl:param name="ct"/>
  <xsl:param name="hasToc"/>
  <xsl:param name="articleType"/>
  <xsl:param name="relatedContentMenu"/>
  <xsl:param name="tableOfContentsText"/>
  <xsl:param name="upsellText"/>
  <xsl:param name="upsellLinkText"/>
  <xsl:param name="notesViewerText"/>
  <xsl:param name="notesViewerTooltip"/>

  <xsl:template match="/article">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="toc_tree/toc_node/title"/>
      </xsl:call-template>
      <body class="{$ct}">
        <a name="TOP"/>
        <xsl:if test="$hasToc = 'true'">
          <div class="tocLink"><a href="{$cid}ArticleTocIdentifier?articleId={$articleId}"><xsl:value-of select="$tableOfContentsText"/></a></div>
        </xsl:if>
        <xsl:if test="$articleType != 'BBOY' and $relatedContentMenu != ''">
          <div class="relatedContentMenu"><xsl:value-of select="$relatedContentMenu" disable-output-escaping="yes"/></div>
        </xsl:if>
        <script type="text/html" id="notesViewerControls">
        <div class="notesViewerLink"><a href="annotate:viewNotes?articleId={$articleId}" title="{$notesViewerTooltip}"><xsl:value-of select="$notesViewerText"/></a></div>
        <div id="notesViewer" class="notesViewer" style="display: none;">
          <ul id="notesViewerList"></ul>
          <input type="hidden" id="notesToDelete" value=""/>
          <a id="notesViewerDeleteButton" href="annotate:deleteNotes?articleId={$articleId}">Delete checked notes</a>
          <xsl:text> | </xsl:text><a href="javascript:hideNotesViewer()">Close</a>
        </div>
        </script>
        <div class="article" id="articleBody"><xsl:apply-templates select="toc_tree"/></div>
        <xsl:if test="mUrl != '' and $upsellText != ''">
          <div class="upsell"><xsl:value-of select="$upsellText"/><xsl:text> </xsl:text>
            <a href="{mUrl}"><xsl:value-of select="$upsellLinkText"/></a></div>
        </xsl:if>
        <div id="toolTip"/>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
