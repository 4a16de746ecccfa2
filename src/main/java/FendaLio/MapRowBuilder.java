package FendaLio;

/** A RowBuilder over a Row (names matched without case). */
class MapRowBuilder implements RowBuilder {
  private final Row row = new Row();

  @Override
  public RowBuilder set(String name, Object value) {
    row.put(name, value);
    return this;
  }

  @Override
  public Row build() {
    // A copy is returned, so later set calls do not change rows already built.
    Row copy = new Row();
    copy.putAll(row);
    return copy;
  }
}
