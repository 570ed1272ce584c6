<?xml version="1.0"?>
<!-- Shared templates of the atlas pages: the images of a place (profileAsset), its profile and its
     statistics by category with the notes to the rows (see com.elmerel.atlas.xml). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="content.xsl"/>

  <!-- an image of the content database by its binary id -->
  <xsl:template name="asset-image">
    <xsl:param name="binaryId"/>
    <xsl:param name="type"/>
    <img class="{$type}" alt="{$type}" src="{$cid}FullBinaryIdentifier?binaryId={$binaryId}"/>
  </xsl:template>

  <xsl:template match="profileAsset">
    <div class="profileAssets">
      <xsl:for-each select="asset">
        <xsl:call-template name="asset-image">
          <xsl:with-param name="binaryId" select="."/>
          <xsl:with-param name="type" select="@type"/>
        </xsl:call-template>
      </xsl:for-each>
    </div>
  </xsl:template>

  <xsl:template match="profile">
    <table class="profile">
      <xsl:for-each select="attribute">
        <tr><th><xsl:apply-templates select="desc/node()"/></th><td><xsl:apply-templates select="value/node()"/></td></tr>
      </xsl:for-each>
    </table>
  </xsl:template>

  <xsl:template match="statistics">
    <div class="statistics">
      <xsl:for-each select="category">
        <h3><xsl:value-of select="@name"/></h3>
        <table class="statistics">
          <xsl:for-each select="statistic">
            <tr>
              <th><xsl:apply-templates select="desc/node()"/><xsl:if test="note"><sup><xsl:value-of select="note"/></sup></xsl:if></th>
              <td><xsl:apply-templates select="value/node()"/></td>
            </tr>
          </xsl:for-each>
        </table>
      </xsl:for-each>
      <xsl:if test="rownotes">
        <hr/>
        <xsl:for-each select="rownotes/rownote">
          <p class="rownote"><sup><xsl:value-of select="@num"/></sup><xsl:text> </xsl:text><xsl:apply-templates/></p>
        </xsl:for-each>
      </xsl:if>
    </div>
  </xsl:template>
</xsl:stylesheet>
