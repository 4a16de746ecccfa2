/*
 * Declares the messages that can be sent over this Channel. These are connect, prepare, execute,
 * result, cancel and close calls addressed by string or int identifiers, plus raw row and binary
 * payloads.
 */
package FendaLio;

public interface ServerChannel extends Channel {

    void sendExecute (String iid, int cid, String args);

    void sendConnect (
            String iid,
            String name,
            boolean autoCommit,
            long timeoutInSeconds,
            String options);

    void sendClose (int shid);

    void sendPrepare (
            int shid,
            String signature);

    void sendResult (
            int shid,
            String argument);

    void sendCancel (int shid);

    void sendRows (int shid, long offset, int version, byte[] buffer);

    void sendBinary (String tag, byte[] buffer);
}
