/*
 * Fetches license entries from a license server. It posts a form to a servlet URL built from the
 * ServerEntry, reads the response as a zip archive, and parses each non-header entry with
 * LicenseEntry.parseLicenses. Proxy system properties are applied by ProxyConfigurator around the
 * request and restored in a finally block. Any failure is only logged and gives an empty array,
 * because results are added to the collection only after the whole archive has been read.
 */
package app.update;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LicenseServiceClient {
	public static LicenseEntry[] fetchLicenses(ServerEntry serverInfo, ProxySettings proxySetting){
		Collection col=new ArrayList();
		ServerEntry info=serverInfo;
		StringBuffer url=new StringBuffer(64);
		// The protocol value is joined directly to the host with no separator added.
		url.append(info.getProtocol())
			.append(info.getHost());
		// The port is appended only when it is non-null and non-empty, so the URL otherwise uses
		// the protocol's default port.
		if(info.getPort()!=null && info.getPort().length()>0){
			url.append(":")
					.append(info.getPort());
		}
		url.append("/servlet/VPLicenseServiceController");
		StringBuffer param=new StringBuffer(64);
		param.append("actionType=")
				.append("19")
				.append("&")
				.append("considerAccessCode")
				.append("=")
				.append(String.valueOf(true));
		if(info.getAccessCode()!=null){
			param.append("&")
				.append("accessCode")
				.append("=");
			String value;
			try{
				// UnsupportedEncodingException is an IOException; on that failure the raw access
				// code is sent unencoded.
				value=URLEncoder.encode(info.getAccessCode(), "UTF-8");
			}catch (IOException e){
				value=info.getAccessCode();
				Log.error("Failed to use URLEncoder to encode the access code");
				Log.debugException(e);
			}
			param.append(value);
		}
		ProxyConfigurator proxyLoadTestTask=new ProxyConfigurator(proxySetting);
		try{
			HttpURLConnection con=(HttpURLConnection)new URL(url.toString()).openConnection();
			con.setRequestMethod("POST");
			// The proxy is applied before getOutputStream starts the request, since request
			// headers such as Proxy-Authorization cannot be added once the connection is made.
			proxyLoadTestTask.applyProxy(con);
			con.setDoInput(true); 
			con.setDoOutput(true); 
			con.setUseCaches(false);
			byte data[]=param.toString().getBytes("UTF-8");
			con.setRequestProperty("content-type", "application/x-www-form-urlencoded; charset=utf-8");
			// The fixed length is the UTF-8 byte count of the body, which can exceed its character
			// count.
			con.setFixedLengthStreamingMode(data.length);
			OutputStream out=con.getOutputStream();
			try{
				out.write(data);
				out.flush();
			}finally{
				out.close();
			}
			InputStream in=con.getInputStream();
			try{
				col.addAll(readLicenseArchive(in));
			}finally{
				in.close();
			}
		}catch(Exception e){
			Log.debugException(e);
		}finally{
			// This runs on success and failure alike, so the JVM-wide proxy properties go back to
			// their earlier values.
			proxyLoadTestTask.restoreProxy();
		}
		return (LicenseEntry[])col.toArray(new LicenseEntry[col.size()]);
	}
	
	private static Collection readLicenseArchive(InputStream in) throws IOException{
		// Each entry is read fully into memory and then parsed with invisible-entry detection on,
		// so the filtering in parseLicenses applies.
		ZipInputStream zis=new ZipInputStream(in);
		try{
			ZipEntry entry=zis.getNextEntry();
			Collection col=new ArrayList();
			while(entry!=null){
				// the "header" entry holds no licenses
				if("header".equals(entry.getName())){
					entry = zis.getNextEntry();
					continue;
				}
				ByteArrayOutputStream bout=new ByteArrayOutputStream(10240);
				byte buf[]=new byte[1024];
				int len=zis.read(buf);
				// ZipInputStream.read returns -1 at the end of the current entry, which ends this
				// loop.
				while(len>0){
					bout.write(buf, 0, len);
					len=zis.read(buf);
				}
				LicenseEntry[] es=LicenseEntry.parseLicenses(new ByteArrayInputStream(bout.toByteArray()), true);
				if(es!=null){
					for(int i=0;i<es.length;i++){
						// Marking fetched entries visible is the only place in these files where
						// visible becomes true.
						es[i].setVisible(true);
						col.add(es[i]);
					}
				}
				entry=zis.getNextEntry();
			}
			return col;
		}finally{
			zis.close();
		}
	}
}
