package FendaLio;

/** What the daemon hands a connection that it opens. */
class ServiceInfo {
}
