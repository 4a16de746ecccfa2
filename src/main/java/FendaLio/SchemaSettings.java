package FendaLio;

/** Session settings: the schema that unqualified names render in. */
public class SchemaSettings {
  private String schema;

  public String getSchema() {
    return schema;
  }

  public void setSchema(String schema) {
    // The schema is held as given and stays null until this is called.
    this.schema = schema;
  }
}
