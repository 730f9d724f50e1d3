<?xml version="1.0" encoding="UTF-8"?>
<!-- GetTeamsByMember request → its response, without team memberships (written as text, see GetUserInfoResponse.xsl). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:template match="/">
    <xsl:text>&lt;?xml version="1.0" encoding="UTF-8"?&gt;&lt;Interface xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:noNamespaceSchemaLocation="OmsInterface.xsd"&gt;&lt;GetTeamsByMember&gt;&lt;GetTeamsByMemberResponse/&gt;&lt;/GetTeamsByMember&gt;&lt;/Interface&gt;</xsl:text>
  </xsl:template>
</xsl:stylesheet>
