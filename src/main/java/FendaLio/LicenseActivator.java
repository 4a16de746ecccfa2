/*
 * Console tool that activates a license. It finds the license file path beside the jar, prompts
 * for name, email and product key, and checks non-trial keys locally. It then downloads license
 * data from a fixed URL into that file and verifies it by loading it. Each failure prints a
 * message and returns, and after a download or verification failure it also deletes the license
 * file. setReader must be called before activate, because the prompts and the final wait read from
 * the reader.
 */
package FendaLio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Utility class that can be used to activate evaluation or purchased licences.
 */
public class LicenseActivator extends LicenseBase
{
	/**
	 * Set through setReader; main wraps System.in.
	 */
	private BufferedReader reader = null;
	/**
	 * When non-null, downloaded lines go to this writer instead of the license file.
	 */
	private Writer writer = null;
	
	public void setReader(Reader reader)
	{
		this.reader = new BufferedReader(reader);
	}

	/**
	 * Returns the fully qualified name of the license file (.lic) in a standard installation.
	 */
	public String getJarPath()
	{
        // Looks up the URL of this class file. Inside a jar its path has the jar path before a
        // "!", and the five-character "file:" prefix is skipped when present.
        Class c = LicenseActivator.class;
        String className = "/" + c.getName().replace('.', '/') + ".class";
        URL source = c.getResource(className);
        String name = source.getFile();
        int start = 0;
        if (name.startsWith("file:"))
        {
        	start = 5;
        }
        // With a "!", the jar file name in the part before it is replaced by the license file
        // name. Otherwise the class is loose on disk, and its relative path is replaced by the
        // license file name.
        int end = name.indexOf("!");
        if (end > -1)
        {
       		name = name.substring(start, end).replaceAll("examplesoft.jdbc.apachephoenix.jar", "examplesoft.jdbc.apachephoenix.lic");
        }
        else
        {
        	name = name.substring(start).replaceAll(className, "/examplesoft.jdbc.apachephoenix.lic");
        }
        // Decodes percent escapes, so %20 in a directory name becomes a space.
        name = URLDecoder.decode(name);
        return name;
	}
	
	/**
	 * @category Activating Licenses
	 */
	public void activate()
	{
		// Declared outside the download block so that its finally can close the reader.
		BufferedReader r = null;
		try
		{
			// figure out where the license file is.
			File file = null;
			try
			{
				// A failure locating the path prints a message and returns before any prompt,
				// though the outer finally still waits for a key.
				file = new File(getJarPath());
			}
			catch (Exception e)
			{
				System.out.println(Messages.format("Could not find {0}.jdbc.{1}.jar.", new Object[] {
				"Examplesoft",
				"apachephoenix"
			}));
				return;
			}
			
			File tempfile = null;
			
	        // s is sent as the prod parameter, and its characters at indexes 2 and 4 are passed to
	        // prepareKey. z, y and x each go through decodeKey and are then searched for in the
	        // entered key.
	        final String s = "UARJV";
	        final String z = "SURBV";
	        final String y = "SURPV";
	        final String x = "SUREV";
		
			
			// Query string for the activation request; each encodeParam call adds "&key=value".
			StringBuilder sb = new StringBuilder("http://lic.examplesoft.example/lic/?");
			String code = s;
			sb.append("prod=");
			sb.append(code);
			
			try
			{
				String nodeid = LicenseBase.getNodeId();
				sb.append(encodeParam("nodeid", nodeid));
				sb.append(encodeParam("bld", "8750"));
				
				System.out.println("Please enter your name and email address:");
				String name = prompt("Name");
				String email = prompt("Email Address");
				System.out.println();
				System.out.println("Please enter your Product Key:");
				System.out.println("  (you may use \"TRIAL\" as the product key to activate a trial license)");
				String sno = prompt("Product Key");
				// Product keys longer than 60 characters are cut to 60.
				if (sno.length() > 60)
				{
					sno = sno.substring(0, 60);
				}
				sb.append(encodeParam("name", name));
				sb.append(encodeParam("email", email));
				
				// TRIAL, in any letter case, sends a=itrial and skips the local key checks.
				if (sno.equalsIgnoreCase("TRIAL"))
				{
					sb.append(encodeParam("a", "itrial"));
				}
				else
				{
					sb.append(encodeParam("sno", sno));
					
			        // prod starts as a single zero byte, so prod[0] is zero at the 'X' test below
			        // and only the key's first byte decides it.
			        byte[] prod = ("" + "\0").getBytes(); 
			        byte[] key = (("LICENSE_KEY_PLACEHOLDER") + "\0").getBytes(); 
			        prepareKey(key, (byte)code.charAt(2), (byte)code.charAt(4));
		        	byte[] buffer = (sno + "\0").getBytes();
		        	decodeKey(buffer, 0);
		        	String buffercon = new String(buffer);
		        	        	
		        	byte[] tempz = (z + "\0").getBytes();
		        	decodeKey(tempz, 0);
		        	String zcon = new String(tempz).trim();
		        	
		        	byte[] tempy = (y + "\0").getBytes();
		        	decodeKey(tempy, 0);
		        	String ycon = new String(tempy).trim();
		        	
		        	byte[] tempx = (x + "\0").getBytes();
		        	decodeKey(tempx, 0);
		        	String xcon = new String(tempx).trim();
		        	
		        	// A decoded key starting with 'X' must be at least 25 bytes including the
		        	// terminator. The last six bytes before any trailing zeros move into prod, and
		        	// buffer keeps the bytes between the 'X' and those six, ending in a zero. For
		        	// example, 26 bytes with one trailing zero send bytes 19 to 24 into prod, copy
		        	// bytes 1 to 18 into a 19-byte buffer, and set index 18 to zero.
		        	if (prod[0] == 0 && buffer[0] == 'X')
		        	{
		        		if (buffer.length < 25)
		        			throw SqlErrors.error("LicenseException", "You must enter a valid Product Key in order to continue.", new Object[0]);
		        			
		        		prod = new byte[7];
		        		int endzeros = 0;
		        		for (int i = buffer.length - 1; i >= 0; i--)
		        		{
		        			if (buffer[i] == 0)
		        				endzeros++;
		        			else
		        				break;
		        		}
		        		
		        		int buflen = buffer.length;
		        		System.arraycopy(buffer, buflen - endzeros - 6, prod, 0, 6);
		        		
		        		byte[] oldbuffer = buffer;
		        		buffer = new byte[buflen - endzeros - 6];
		        		buffer[buflen - endzeros - 6 - 1] = 0;
		        		System.arraycopy(oldbuffer, 1, buffer, 0, buflen - endzeros - 6 - 1);
		        		
		        		// Drops the leading 'X' from the text form as well, so the trial-marker
		        		// search below looks at the same characters as buffer.
		        		if (buffercon.length() >= 1)
		        			buffercon = buffercon.substring(1);
		        	}
		        	
		        	// A key containing any of the three decoded markers counts as a trial and
		        	// skips checkProductKey. Otherwise a non-zero result is reported as 'A' plus
		        	// that result, so a result of 2 prints code C.
		        	boolean isTrial = buffercon.indexOf(zcon) > -1 || buffercon.indexOf(ycon) > -1 || buffercon.indexOf(xcon) > -1;
		        	
		            if (!isTrial)
		            {
		             	int result = checkProductKey(buffer, new byte[0], prod, key);
					
		            	if (result != 0)
				    		throw SqlErrors.error("LicenseException", "Invalid product key [code: {0} nodeid: {1}].", new Object[] {(char)((int)'A' + result), nodeid});
				    }
					
					// a=xset is sent for every non-TRIAL key that gets this far.
					sb.append(encodeParam("a", "xset"));
				}
			}
			catch (Exception e)
			{
				// Any failure while prompting or checking the key ends activation here, before any
				// network request is made.
				System.out.println(Messages.format("Error validating user input: {0}", new Object[] {e.getMessage()}));
				System.out.println(Messages.format("Contact {0} for further help.", new Object[] {"support@examplesoft.example"}));
				return;
			}
			
			PrintWriter out = null;
			try
			{
				System.out.println();
				System.out.println("Downloading license data...");
				// setup=true is added only to the download request, not to the URL printed for
				// manual activation.
				URL url = new URL(sb.toString() + encodeParam("setup", "true"));
				r = new BufferedReader(new InputStreamReader(url.openStream()));
				if (writer != null)
				{
					out = new PrintWriter(writer);
				}
				else
				{
					out = new PrintWriter(new FileWriter(file));
				}
				tempfile = null;
				String line = null;
				StringBuffer buffer = new StringBuffer();
				// Each response line is written to the output and also collected, prefixed with
				// CRLF, for the check below.
				while ((line = r.readLine()) != null)
				{
					out.println(line);
					buffer.append("\r\n");
					buffer.append(line);
				}
				System.out.println("Verifying license data...");
				// A non-empty response without "REGEDIT4" counts as a server error. Leading
				// whitespace is skipped, the first line replaces sb so the server's manual link is
				// printed, and the text after the following line breaks becomes the exception
				// message. An empty response passes this check.
				if (buffer.length() > 0 && buffer.indexOf("REGEDIT4") == -1)
				{
					int start = 0;
					char c = buffer.charAt(start);
					while (c == '\r' || c == '\n' || c == '\t' || c == ' ')
					{
						start++;
						c = buffer.charAt(start);
					}
					int end = start;
					c = buffer.charAt(end);
					while (c != '\r' && c != '\n')
					{
						end++;
						c = buffer.charAt(end);
					}
					// the first line replaces the link shown for manual activation
					sb = new StringBuilder(buffer.substring(start, end));
					while (c == '\r' || c == '\n')
					{
						end++;
						c = buffer.charAt(end);
					}
					// the rest of the response becomes the error message
					throw new Exception(buffer.substring(end));
				}
			}
			catch (Exception e)
			{
				System.out.println(Messages.format("Error downloading license: {0}", new Object[] {e.getMessage()}));
				System.out.println(Messages.text("\r\nPlease try to activate manually by going to:"));
				System.out.println(sb);
				System.out.println(Messages.format("Contact {0} for further help.", new Object[] {"support@examplesoft.example"}));
				// Closes the output before deleting the file; the finally then runs after this
				// return.
				if (out != null)
					out.close();
				if (file.exists())
					file.delete();
				return;
			}
			finally
			{
				if (r != null)
				{
					try
					{
						r.close();
					}
					catch (IOException e)
					{
					}
				}
				if (out != null)
				{
					out.flush();
					out.close();
				}
			}
			// Single-element array that verifyLicense fills with a status code, which becomes the
			// letter in the failure message.
			int[] result = new int[1];
			try
			{
	         	// Loads the file just written. Any failure deletes it, so a bad license is not
	         	// left behind.
	         	loadLicense();
	         	verifyLicense(0, null, result, new String[1], false, new int[1]);
		        System.out.println(Messages.text("License installation succeeded."));
	        }
	        catch (Exception e)
	        {
	        	char r2 = (char)((int)'A' + result[0]);
	        	System.out.println(Messages.format("License verification failed [code: {0}]. Please try again.", r2));
	        	System.out.println(Messages.format("Contact {0} for further help.", new Object[] {"support@examplesoft.example"}));
				if (file.exists())
					file.delete();
				return;
	        }
		}
		finally
		{
			try
			{
				System.out.println();
				System.out.println("Press any key to exit...");
				// Waits for one character so the console stays open, and runs on every path,
				// including early returns.
				reader.read();
			}
			catch (IOException e)
			{
			}
		}
	}

	public static void main(String[] args)
	{
		LicenseActivator activator = new LicenseActivator();
		activator.setReader(new InputStreamReader(System.in));
		activator.activate();
	}

	private String prompt(final String label) throws IOException
	{
		System.out.print(label + ": ");
		return reader.readLine();
	}

	/**
	 * Returns "&key=value" with only the value URL-encoded as UTF-8, so encodeParam("name", "A B")
	 * gives "&name=A+B".
	 */
	private String encodeParam(final String key, final String value) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		sb.append("&");
		sb.append(key);
		sb.append("=");
		sb.append(URLEncoder.encode(value, "UTF-8"));
		return sb.toString();
	}
}
