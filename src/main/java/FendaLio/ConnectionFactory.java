package FendaLio;

/** The remoting daemon's server factories: each opens the connection of its protocols. */
abstract class ConnectionFactory implements ServerFactory {
}
