<?xml version="1.0"?>
<!-- Summary of an assembly (AssemblySummaryHtmlContentFactory, the media gallery): its mini
     thumbnail and title, both linking to the assembly page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/assemblySummary">
    <div class="assemblySummary">
      <xsl:if test="minithumb">
        <a href="{$cid}AssemblyIdentifier?assemblyId={@assemblyId}"><img border="0" src="{$cid}MiniThumbIdentifier?binaryId={minithumb/@binaryId}"/></a><br/>
      </xsl:if>
      <a href="{$cid}AssemblyIdentifier?assemblyId={@assemblyId}"><xsl:apply-templates select="assemblyTitle/node()"/></a>
    </div>
  </xsl:template>
</xsl:stylesheet>
