<?xml version="1.0" encoding="UTF-8"?>
<!-- GetUserInfo request → the password of its UserLogin (second parameter of the sign-in check). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/">
    <xsl:value-of select="//UserLogin/@password"/>
  </xsl:template>
</xsl:stylesheet>
