<?xml version="1.0"?>
<!-- Profile of a country or state (ProfileHtmlContentFactory): its flag, locator map and graph
     (parameters FLAG_ASSET_ID, LOCATOR_ASSET_ID, GRAPH_ASSET_ID, binary ids; absent when the place
     has none) above the lines of its profile. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="xsl/cd/shared/atlas.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="FLAG_ASSET_ID"/>
  <xsl:param name="LOCATOR_ASSET_ID"/>
  <xsl:param name="GRAPH_ASSET_ID"/>

  <xsl:template match="/">
    <html>
      <head><title><xsl:value-of select="profile/name"/></title></head>
      <body>
        <div class="profileAssets">
          <xsl:if test="$FLAG_ASSET_ID != ''">
            <xsl:call-template name="asset-image">
              <xsl:with-param name="binaryId" select="$FLAG_ASSET_ID"/>
              <xsl:with-param name="type" select="'flag'"/>
            </xsl:call-template>
          </xsl:if>
          <xsl:if test="$LOCATOR_ASSET_ID != ''">
            <xsl:call-template name="asset-image">
              <xsl:with-param name="binaryId" select="$LOCATOR_ASSET_ID"/>
              <xsl:with-param name="type" select="'locator'"/>
            </xsl:call-template>
          </xsl:if>
        </div>
        <xsl:apply-templates select="profile"/>
        <xsl:if test="$GRAPH_ASSET_ID != ''">
          <xsl:call-template name="asset-image">
            <xsl:with-param name="binaryId" select="$GRAPH_ASSET_ID"/>
            <xsl:with-param name="type" select="'graph'"/>
          </xsl:call-template>
        </xsl:if>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
