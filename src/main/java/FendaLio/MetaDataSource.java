package FendaLio;

/** The source of a connection's metadata. Issue 3 owns this type and gives it its members. */
public interface MetaDataSource {
}
