package FendaLio;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * This class implements GZipped data output stream.
 *
 */
class GzipWriter extends CompressingOutputStream
{
	/**
	 * Checksum of the uncompressed data.
	 */
	private CRC32 crc;
	
	/**
	 * Written data size.
	 */
	long totalBytes;
	
	/**
	 * Modification time (seconds).
	 */
	long modificationTime = 0;
	
	/**
	 * Header text written with flag 0x08.
	 */
	private String fileName = "";
	
	/**
	 * Header text written with flag 0x10.
	 */
	private String comment = "";

	/**
	 * Encoding.
	 */
	private String encoding = "";
	
	/**
	 * GZIP magic.
	 */
	private static byte[] MAGIC = new byte[] { (byte) 0x1f, (byte) 0x8b };

  /**
   * Sets modification time.
   * @param value Modification time in milliseconds
   */
  void setModificationTime(long value) {
  	// Stored in seconds; for example, 1500 ms becomes 1 second.
  	modificationTime = value / 1000L;
  }

  /**
   * Sets the header text written with flag 0x10.
   * @param comment Header text.
   */
  public void setComment(String comment) {
    this.comment = comment;
  }
  
  /**
   * Creates new GZIP writer. 
   * @param os Output stream for data storage.
   */
  GzipWriter(OutputStream os, String encoding, StreamOptions options) {
  	crc = new CRC32();
    output = new ByteWriter(os, options);
    deflater = new DeflateEngine(output);
  	finished = false;
  	totalBytes = 0;
  	this.encoding = encoding;
  }
  
  /**
   * Writes GZIP header.
   */
  @Override
  protected void writeHeader() throws IOException {
  	// Fixed header: magic, method, flags, a 4-byte time, extra flags, then OS byte 255.
  	output.writeBytes(MAGIC, 0, MAGIC.length);
  	output.writeByte(Deflater.DEFLATED);
  	int flags = 0;

  	// The flag bits must agree with the text fields written after the fixed header.
  	if (fileName.length() > 0)
  		flags |= 0x08;
  	if (this.comment.length() > 0)
  		flags |= 0x10;
  	
  	output.writeByte(flags);

  	// A zero time is replaced with the current time when the header is written.
  	if (modificationTime == 0)
  		setModificationTime(new java.util.Date().getTime());
    writeInt((int) (modificationTime & 0xFFFFFFFFL)); // timestamp
    output.writeByte(0); // extra flags
    output.writeByte(255); // OS

    // write the text flagged 0x08 if present
    if (fileName.length() > 0)
    {
    	// Each text is written as bytes in the given encoding, or the default encoding when none
    	// is set, followed by a zero terminator. The 0x08 text comes before the 0x10 text.
    	byte[] bytes = (ByteUtils.isEmpty(encoding)) ? ByteUtils.getDefaultBytes(fileName) : ByteUtils.getBytes(fileName, encoding);
    	output.writeBytes(bytes, 0, bytes.length);
    	output.writeByte(0);
    }
    
    // write the text flagged 0x10 if present
    if (this.comment.length() > 0) {
    	byte[] bytes = (ByteUtils.isEmpty(encoding)) ? ByteUtils.getDefaultBytes(this.comment) : ByteUtils.getBytes(this.comment, encoding);
    	output.writeBytes(bytes, 0, bytes.length);
    	output.writeByte(0);
    }
  }
  
  /**
   * Overriden version of write() method. Traces all the
   * data written to the stream.
   */
  @Override
  public void write(byte[] v, int offset, int length) throws IOException
  {
  	super.write(v, offset, length);
		// The checksum and byte count cover the uncompressed input only.
		crc.update(v, offset, length); // checksum of the uncompressed data
		totalBytes += length;
  }
  
  /**
   * Writes GZIP footer.
   */
  @Override
  protected void writeFooter() throws IOException
  {
    // The footer holds the checksum and the size modulo 2^32; for example, 4294967297 bytes is
    // written as 1.
    writeInt((int) (crc.getValue() & 0xFFFFFFFFL)); // checksum
    writeInt((int) (totalBytes & 0xFFFFFFFFL)); // size of uncompressed data
  }
}
