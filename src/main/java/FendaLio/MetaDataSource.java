package FendaLio;

/** A source of metadata and statements that a meta (RemoteMeta) is built on. */
public interface MetaDataSource {

  /** The value of a connection setting, empty when it is not set. */
  String getSetting(String name);
}
