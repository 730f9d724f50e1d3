<?xml version="1.0" encoding="UTF-8"?>
<!-- The sign-in service's data of a user (UamsSystem.getUserData) → the GetTeamsByMember response: one UserTeam an entry
     "team.<association>.<team id>" of value "<default indicator>,<team name>" (written as text, see GetUserInfoResponse.xsl). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:template match="/UamsUser">
    <xsl:text>&lt;?xml version="1.0" encoding="UTF-8"?&gt;&lt;Interface xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:noNamespaceSchemaLocation="OmsInterface.xsd"&gt;&lt;GetTeamsByMember&gt;&lt;GetTeamsByMemberResponse&gt;</xsl:text>
    <xsl:for-each select="Entry[starts-with(@key, 'team.')]">
      <xsl:variable name="team" select="substring-after(@key, 'team.')"/>
      <xsl:text>&lt;UserTeam teamId="</xsl:text>
      <xsl:value-of select="substring-after($team, '.')"/>
      <xsl:text>" teamName="</xsl:text>
      <xsl:value-of select="substring-after(., ',')"/>
      <xsl:text>" association="</xsl:text>
      <xsl:value-of select="substring-before($team, '.')"/>
      <xsl:text>" defaultIndicator="</xsl:text>
      <xsl:value-of select="substring-before(., ',')"/>
      <xsl:text>"/&gt;</xsl:text>
    </xsl:for-each>
    <xsl:text>&lt;/GetTeamsByMemberResponse&gt;&lt;/GetTeamsByMember&gt;&lt;/Interface&gt;</xsl:text>
  </xsl:template>
</xsl:stylesheet>
