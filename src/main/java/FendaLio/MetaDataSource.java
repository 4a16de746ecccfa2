package FendaLio;

/** A source of metadata and statements that a meta (RemoteMeta) is built on. */
public interface MetaDataSource {
}
