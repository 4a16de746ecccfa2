package FendaLio;

/** The change data capture state of a table: whether it is on, its capture instance, LSN range and index columns. */
class CdcInfo {
  private boolean enabled;
  private String captureInstance;
  private String startLsn;
  private String endLsn;
  private String[] indexColumns;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getCaptureInstance() {
    return captureInstance;
  }

  public void setCaptureInstance(String captureInstance) {
    this.captureInstance = captureInstance;
  }

  public String getStartLsn() {
    return startLsn;
  }

  /** The LSN as text, e.g. "0x0000002A000000E80003", whether it comes as text or as a parameter's value. */
  public void setStartLsn(Object startLsn) {
    // Any object is kept by its toString; null stays null.
    this.startLsn = startLsn == null ? null : startLsn.toString();
  }

  public String getEndLsn() {
    return endLsn;
  }

  /**
   * Unlike the start, the end LSN is taken only as text.
   */
  public void setEndLsn(String endLsn) {
    this.endLsn = endLsn;
  }

  public String[] getIndexColumns() {
    return indexColumns;
  }

  public void setIndexColumns(String[] indexColumns) {
    // The array is kept as given; the caller's later changes show through.
    this.indexColumns = indexColumns;
  }
}
