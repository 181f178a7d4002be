/*
 * Reads, checks and writes the floating license server list in the pre-configuration XML.
 * validateStream and parseServers both expect a root element holding a license-server child with
 * up to four numbered server elements, and parseServer turns each into an entry only when host and
 * port are set. Validation reports the first problem found as a message with the sample appended,
 * while parsing fills gaps with blank entries. saveServers writes entries back, and sampleXml
 * supplies the template used by the download button and the error messages.
 */
package app.update;

import java.io.File;
import java.io.InputStream;

public class PreConfigXml
{
    public static ValidationResult validateStream( InputStream is )
    {
        try
        {
            // The whole stream is parsed into a tree; malformed XML raises XmlParseException,
            // handled below with a format message.
            ConfigNode root = new ConfigDocument().parse( is ).getRootElement();
            // The root name is compared exactly, so the check is case-sensitive.
            if ( root.getName().equals( XmlElementNames.ROOT_ELEMENT ) )
            {
                // Index 0 selects a single license-server element; null means none exists.
                ConfigNode licenseServer = root.getChild( XmlElementNames.LICENSE_SERVER_ELEMENT, 0 );
                if ( licenseServer != null )
                {
                    // This first gate only counts elements: a Server1 element with an empty host
                    // passes here and fails the next check.
                    if ( licenseServer.countChildren( XmlElementNames.SERVER1_ELEMENT ) <= 0 && 
                         licenseServer.countChildren( XmlElementNames.SERVER2_ELEMENT ) <= 0 && 
                         licenseServer.countChildren( XmlElementNames.SERVER3_ELEMENT ) <= 0 && 
                         licenseServer.countChildren( XmlElementNames.SERVER4_ELEMENT ) <= 0 )
                    {
                        return new ValidationResult(
                                false,
                                "File has no <" + XmlElementNames.SERVER1_ELEMENT + ">, <" + XmlElementNames.SERVER2_ELEMENT + ">, <" + XmlElementNames.SERVER3_ELEMENT + ">, <" + XmlElementNames.SERVER4_ELEMENT + "> defined."
                                        + sampleNote() );
                    }
                    else
                    {
                        // The second gate needs at least one server with both host and port
                        // non-empty; the other three may be blank or missing.
                        ServerEntry serverEntry1 = parseServer( licenseServer.getChild( XmlElementNames.SERVER1_ELEMENT, 0 ) );
                        ServerEntry serverEntry2 = parseServer( licenseServer.getChild( XmlElementNames.SERVER2_ELEMENT, 0 ) );
                        ServerEntry serverEntry3 = parseServer( licenseServer.getChild( XmlElementNames.SERVER3_ELEMENT, 0 ) );
                        ServerEntry serverEntry4 = parseServer( licenseServer.getChild( XmlElementNames.SERVER4_ELEMENT, 0 ) );
                        
                        if ( serverEntry1 != null || serverEntry2 != null || serverEntry3 != null || serverEntry4 != null )
                        {
                            return new ValidationResult( true, null );
                        }
                        else
                        {
                            return new ValidationResult( false, "Please assign @" + XmlAttributeNames.HOST_ATTR + " and @" + XmlAttributeNames.PORT_ATTR + "." + sampleNote() );
                        }
                    }
                }
                else
                {
                    return new ValidationResult( false, "File has no <" + XmlElementNames.LICENSE_SERVER_ELEMENT + "> defined." + sampleNote() );
                }
            }
            else
            {
                return new ValidationResult( false, "File has no <" + XmlElementNames.ROOT_ELEMENT + "> defined." + sampleNote() );
            }
        }
        catch ( XmlParseException e )
        {
            // Parse errors get a fixed format message instead of the parser's text, while other
            // exceptions pass their text through; both append the sample.
            Log.error( e );
            return new ValidationResult( false, "The supplied file is invalid. Please make sure the file content follows the required format." + sampleNote() );
        }
        catch ( Exception ex )
        {
            Log.error( ex );
            return new ValidationResult( false, ex.toString() + sampleNote() );
        }
    }
    
    /**
     * Unlike validateStream, it does not reject a list with no usable server: it returns four
     * entries in Server1 to Server4 order, blank ones where an element is missing or lacks host or
     * port. It returns null when the root name differs, the license element is missing or parsing
     * fails.
     */
    public static ServerEntry[] parseServers( InputStream is )
    {
        try
        {
            ConfigNode root = new ConfigDocument().parse( is ).getRootElement();
            if ( root.getName().equals( XmlElementNames.ROOT_ELEMENT ) )
            {
                ConfigNode licenseServer = root.getChild( XmlElementNames.LICENSE_SERVER_ELEMENT, 0 );
                if ( licenseServer != null )
                {
                    // Fixed length four keeps positions aligned with the numbered elements, so
                    // index 2 always holds Server3.
                    ServerEntry[] serverEntries = new ServerEntry[4];
                    serverEntries[0] = parseServer( licenseServer.getChild( XmlElementNames.SERVER1_ELEMENT , 0 ) );
                    serverEntries[1] = parseServer( licenseServer.getChild( XmlElementNames.SERVER2_ELEMENT , 0 ) );
                    serverEntries[2] = parseServer( licenseServer.getChild( XmlElementNames.SERVER3_ELEMENT , 0 ) );
                    serverEntries[3] = parseServer( licenseServer.getChild( XmlElementNames.SERVER4_ELEMENT, 0 ) );
                    
                    for( int i =0; i < serverEntries.length; i++ )
                    {
                        if ( serverEntries[i] == null )
                        {
                            // Blank placeholders keep every slot non-null, which saveServers
                            // relies on when reading host and port from each entry.
                            serverEntries[i] = new ServerEntry( null, null, null, null );
                        }
                    }
                    return serverEntries;
                }
            }
        }
        catch ( Exception ex )
        {
            Log.error( ex );
        }
        
        return null;
    }

    /**
     * Returns null for a missing node or when host or port is absent or empty; protocol and access
     * code may stay null.
     */
    private static ServerEntry parseServer( ConfigNode node )
    {
        if ( node == null )
        {
            return null;
        }

        String protocol = node.getAttribute( XmlAttributeNames.PROTOCOL_ATTR, ( String )null );
        String host = node.getAttribute( XmlAttributeNames.HOST_ATTR, ( String )null );
        String port = node.getAttribute( XmlAttributeNames.PORT_ATTR, ( String )null );
        String accessCode = node.getAttribute( XmlAttributeNames.ACCESS_CODE_ATTR, ( String )null );
        
        if ( host == null || host.length() == 0 || port == null || port.length() == 0 )
        {
            return null;
        }

        return new ServerEntry( protocol, host, port, accessCode );
    }
    
    /**
     * Writes one element named "Server" per entry under a license-server child of the document
     * node, copying host, port and access code and normalising protocol; a null array writes only
     * the empty license-server element.
     */
    public static void saveServers( ServerEntry[] servers, File file )
    {
        try
        {
            ConfigDocument doc = new ConfigDocument();
            ConfigNode node = doc.getDocumentNode().addChild( XmlElementNames.LICENSE_SERVER_ELEMENT );
            int count = servers == null ? 0 : servers.length; 
            
            for ( int i = 0; i< count; i++ )
            {
                ServerEntry server = servers[i];
                ConfigNode serverNode = node.addChild( "Server" );
                serverNode.setAttribute( XmlAttributeNames.HOST_ATTR, server.getHost() );
                serverNode.setAttribute( XmlAttributeNames.PORT_ATTR, server.getPort() );
                serverNode.setAttribute( XmlAttributeNames.ACCESS_CODE_ATTR, server.getAccessCode() );
                if ( "https".equals( server.getProtocol() ) || "https://".equals( server.getProtocol() ) )
                {
                    serverNode.setAttribute( XmlAttributeNames.PROTOCOL_ATTR, "https://" );
                }
                else
                {
                    serverNode.setAttribute( XmlAttributeNames.PROTOCOL_ATTR, "http://" );
                }
            }
            
            InstallerEnvironment.getInstance().writeContent( doc, file, true );
        }
        catch ( Exception ex )
        {
            // Errors are logged only, so callers cannot tell whether the file was written.
            Log.error( ex );
        }
    }

    /**
     * A blank line, a "Sample:" heading and the template, appended to the failure messages built
     * in validateStream.
     */
    private static String sampleNote()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "\n\nSample:" );
        buffer.append( "\n" );
        buffer.append( sampleXml() );
        return buffer.toString();
    }
    
    /**
     * Built from the shared name constants so it matches what validateStream checks; Server1
     * carries an example host and port and the other three are left empty.
     */
    public static String sampleXml()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );
        buffer.append( "\n<" + XmlElementNames.ROOT_ELEMENT + ">" );
        buffer.append( "\n   <" + XmlElementNames.LICENSE_SERVER_ELEMENT + ">" );
        buffer.append( "\n      <" + XmlElementNames.SERVER1_ELEMENT + " " + XmlAttributeNames.ACCESS_CODE_ATTR + "=\"\" " + XmlAttributeNames.HOST_ATTR + "=\"localhost\" " + XmlAttributeNames.PORT_ATTR + "=\"1998\"/>"  );
        buffer.append( "\n      <" + XmlElementNames.SERVER2_ELEMENT + " " + XmlAttributeNames.ACCESS_CODE_ATTR + "=\"\" " + XmlAttributeNames.HOST_ATTR + "=\"\" " + XmlAttributeNames.PORT_ATTR + "=\"\"/>"  );
        buffer.append( "\n      <" + XmlElementNames.SERVER3_ELEMENT + " " + XmlAttributeNames.ACCESS_CODE_ATTR + "=\"\" " + XmlAttributeNames.HOST_ATTR + "=\"\" " + XmlAttributeNames.PORT_ATTR + "=\"\"/>"  );
        buffer.append( "\n      <" + XmlElementNames.SERVER4_ELEMENT + " " + XmlAttributeNames.ACCESS_CODE_ATTR + "=\"\" " + XmlAttributeNames.HOST_ATTR + "=\"\" " + XmlAttributeNames.PORT_ATTR + "=\"\"/>"  );
        buffer.append( "\n   </" + XmlElementNames.LICENSE_SERVER_ELEMENT + ">" );
        buffer.append( "\n</" + XmlElementNames.ROOT_ELEMENT + ">" );
        return buffer.toString();
    }
}
