<?xml version="1.0" encoding="UTF-8"?>
<!-- GetMembersByTeam request → the team id of its Team (the team the sign-in service is asked about). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/">
    <xsl:value-of select="//Team/@teamId"/>
  </xsl:template>
</xsl:stylesheet>
