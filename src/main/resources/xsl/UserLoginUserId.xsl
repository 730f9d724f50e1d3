<?xml version="1.0" encoding="UTF-8"?>
<!-- GetUserInfo or GetTeamsByMember request → the user id of its UserLogin or HrmUser (the user the sign-in service is asked about). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/">
    <xsl:value-of select="//UserLogin/@userId | //HrmUser/@userId"/>
  </xsl:template>
</xsl:stylesheet>
