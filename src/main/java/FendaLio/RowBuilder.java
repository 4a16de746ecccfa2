package FendaLio;

/** Builds rows value by value; each build gives a row of the values set so far. */
interface RowBuilder {
  /**
   * Returns the builder so that calls can be chained.
   */
  RowBuilder set(String name, Object value);

  Row build();
}
