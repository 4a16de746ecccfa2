package FendaLio;

/**
 * Named binary data with a compression flag.
 *
 */
public class CompressedBlob extends BaseItem {

	/**
	 * Defaults give an unnamed, empty, uncompressed blob.
	 */
	private String name = "";
	private byte[] data = new byte[0];
	private boolean compressed = false;
	
  /**
   * Creates new CompressedBlob.
   */
  public CompressedBlob() {
  }

  /**
   * Creates new CompressedBlob.
   */
  public CompressedBlob(String name, byte[] data, boolean compressed) {
  	this.name = name;
  	this.data = data;
  	this.compressed = compressed;
  }

  /**
   * Returns BLOB name.
   * @return BLOB name.
   */
  public String getName() {
  	return this.name;
  }

  /**
   * Returns data.
   * @return data.
   */
  public byte[] getData() {
  	return this.data;
  }

  /**
   * Checks if data is compressed.
   * @return data is compressed.
   */
  public boolean isCompressed() {
  	return this.compressed;
  }
  
  /**
   * Sets data.
   */
  public void setData(byte[] data) {
    // Only setData copies the array; the constructor and getData share the caller's array.
    this.data = ByteUtils.copy(data);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // A shallow clone, so the data array stays shared between copies.
    return super.clone();
  }

}
