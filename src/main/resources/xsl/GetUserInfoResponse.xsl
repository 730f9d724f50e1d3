<?xml version="1.0" encoding="UTF-8"?>
<!-- The sign-in service's data of a user (UamsSystem.getUserData) → the GetUserInfo response: the user with its security profile
     and language. Written as text so that the schema reference comes out as the connector looks for it (xmlns:xsi first, then
     xsi:noNamespaceSchemaLocation). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:template match="/UamsUser">
    <xsl:text>&lt;?xml version="1.0" encoding="UTF-8"?&gt;&lt;Interface xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:noNamespaceSchemaLocation="OmsInterface.xsd"&gt;&lt;GetUserInfo&gt;&lt;GetUserInfoResponse&gt;&lt;HrmUser userId="</xsl:text>
    <xsl:value-of select="@userId"/>
    <xsl:text>" securityProfileID="</xsl:text>
    <xsl:value-of select="Entry[@key='securityProfileID']"/>
    <xsl:text>" language="</xsl:text>
    <xsl:value-of select="Entry[@key='language']"/>
    <xsl:text>"/&gt;&lt;/GetUserInfoResponse&gt;&lt;/GetUserInfo&gt;&lt;/Interface&gt;</xsl:text>
  </xsl:template>
</xsl:stylesheet>
