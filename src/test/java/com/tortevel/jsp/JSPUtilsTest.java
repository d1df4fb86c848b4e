/*
 * Starts an embedded Tomcat on a local port with two servlets. /forward calls JSPUtils.doForward
 * to /target and passes new parameters, either as a Hashtable or as a String[][] array. /target
 * prints the name, other and added parameters it receives. The tests fetch /forward over HTTP and
 * read what /target wrote. This shows that the forward replaces name, keeps other untouched, and
 * in the array form adds a parameter from a one-element row.
 */
package com.tortevel.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Scanner;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class JSPUtilsTest {

	private static Tomcat tomcat;

	@BeforeAll
	public static void startTomcat(@TempDir File baseDir) throws Exception {
		tomcat = new Tomcat();
		tomcat.setBaseDir(baseDir.getPath());
		// Port 0 lets the operating system pick a free port, which get() reads back through
		// getLocalPort after start.
		tomcat.setPort(0);
		tomcat.getConnector().setProperty("address", "127.0.0.1");
		Context context = tomcat.addContext("", null);
		Tomcat.addServlet(context, "forward", new HttpServlet() {
			protected void doGet(HttpServletRequest request, HttpServletResponse response) {
				if ("table".equals(request.getParameter("form"))) {
					Hashtable attributes = new Hashtable();
					attributes.put("name", "replaced");
					JSPUtils.doForward(request, response, "/target", attributes);
				} else {
					JSPUtils.doForward(request, response, "/target", new String[][] {{"name", "replaced"}, {"added"}});
				}
			}
		});
		context.addServletMappingDecoded("/forward", "forward");
		Tomcat.addServlet(context, "target", new HttpServlet() {
			protected void doGet(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
				response.getWriter().print(request.getParameter("name") + "," + request.getParameter("other") + "," + request.getParameter("added"));
			}
		});
		context.addServletMappingDecoded("/target", "target");
		tomcat.start();
	}

	@AfterAll
	public static void stopTomcat() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	private static String get(String query) throws Exception {
		URL url = new URL("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/forward?" + query);
		try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// "\A" matches only at the start of input, so next() returns the whole body as one
			// token.
			return scanner.useDelimiter("\\A").next();
		}
	}

	@Test
	public void targetSeesReplacedAndUntouchedParameters() throws Exception {
		// The table form never sets added, so it prints null. The one-element row {"added"}
		// arrives as an empty value.
		assertEquals("replaced,kept,null", get("form=table&name=original&other=kept"));
		assertEquals("replaced,kept,", get("form=array&name=original&other=kept"));
	}
}
