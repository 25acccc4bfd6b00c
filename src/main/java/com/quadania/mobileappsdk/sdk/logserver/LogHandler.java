/*
 * Serves the SDK's log file as an auto-refreshing HTML page through an Apache HttpCore request
 * handler. handle attaches an entity whose producer runs only when the response body is written.
 * At that point getStringHtml locates the log file in the app cache directory via LogUtil, reads
 * it with convertStreamToString, and places its text inside a pre block. The page tells the
 * browser to reload every five seconds, so a viewer sees new log lines without requesting again.
 */
package com.quadania.mobileappsdk.sdk.logserver;

import android.content.Context;

import com.quadania.mobileappsdk.common.IZTLibBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class LogHandler implements HttpRequestHandler {
	private Context context = null;
	public LogHandler(Context context) {
		this.context = context;
	}
	private String getStringHtml() {
		// Shown in the page when the log file can't be opened or read.
		String fileContent = "hello logserver";
		String logFileName = LogUtil.LOG_FILE_NAME;

		InputStream is = null;
		try {
			// Resolves to <cacheDir>/LOG/log.html using the shared IZTLibBase context, not the one
			// passed to the constructor; getDiskCacheDir creates the LOG directory if it is
			// missing.
			File file = new File(LogUtil.getDiskCacheDir(LogUtil.LOG_DIR_NAME, IZTLibBase.getInstance().getContext()), logFileName);
			if (file != null) {
				is = new FileInputStream(file);
				fileContent = convertStreamToString(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		StringBuilder page = new StringBuilder();
		page.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">")
				.append("<head>")
				.append("<meta http-equiv=\"content-type\" content=\"text/html;  charset=utf-8\" />")
				.append("<meta http-equiv=\"refresh\" content=\"5\">")
				.append("<title>Log</title>")
				.append("</head><body><pre>")
				.append("%LOGLIST%")
				.append("</pre></body> </html>");
		
		return page.toString().replace("%LOGLIST%", fileContent);
	}
	/**
	 * Returns an empty string for a null stream. On a read error it keeps whatever was read before
	 * the failure, and it closes the stream in every case.
	 */
	public String convertStreamToString(InputStream is) {
		String ret = "";
		if (is != null) {
			final char[] buffer = new char[1024];
			Writer out = new StringWriter();
			try {
				Reader in = new BufferedReader(new InputStreamReader
						(is, "UTF-8"));
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			ret = out.toString();
		}
		return ret;
	}
	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) {
		// The producer runs when the server writes the body, so the file is read fresh on each
		// request. Any failure there becomes a short plain-text reply rather than a thrown
		// exception.
		EntityTemplate body = new EntityTemplate(new ContentProducer() {
			public void writeTo(final OutputStream outstream) throws IOException {
				OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
				try {
					String response = getStringHtml();
					writer.write(response);
				} catch (Exception e) {
					String response = "sorry,has a error";
					writer.write(response);
				}
				writer.flush();
			}
		});
		body.setContentType("text/html");
		response.setEntity(body);
	}

}
