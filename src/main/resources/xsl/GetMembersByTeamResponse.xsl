<?xml version="1.0" encoding="UTF-8"?>
<!-- The sign-in service's data of a team's users (UamsSystem.getTeamData) → the GetMembersByTeam response: one HrmUser a user
     with its security profile and language (written as text, see GetUserInfoResponse.xsl). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:template match="/UamsTeam">
    <xsl:text>&lt;?xml version="1.0" encoding="UTF-8"?&gt;&lt;Interface xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:noNamespaceSchemaLocation="OmsInterface.xsd"&gt;&lt;GetMembersByTeam&gt;&lt;GetMembersByTeamResponse&gt;</xsl:text>
    <xsl:for-each select="UamsUser">
      <xsl:text>&lt;HrmUser userId="</xsl:text>
      <xsl:value-of select="@userId"/>
      <xsl:text>" securityProfileID="</xsl:text>
      <xsl:value-of select="Entry[@key='securityProfileID']"/>
      <xsl:text>" language="</xsl:text>
      <xsl:value-of select="Entry[@key='language']"/>
      <xsl:text>"/&gt;</xsl:text>
    </xsl:for-each>
    <xsl:text>&lt;/GetMembersByTeamResponse&gt;&lt;/GetMembersByTeam&gt;&lt;/Interface&gt;</xsl:text>
  </xsl:template>
</xsl:stylesheet>
