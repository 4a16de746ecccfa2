/*
 * Tracks the server-side id of a prepared statement. The constructor parses the text if it has not
 * been parsed yet and counts its parameters. When there are parameters or parsing fails, the state
 * is marked lazy and no id is requested. Otherwise it asks WireRequests.createStatement for an id
 * right away, unless the connection defers statements. getStatementId creates the id the first
 * time it is needed, setStatementHandle records an id opened elsewhere, and close releases the id
 * only if one was obtained.
 */
package FendaLio;

import org.apache.calcite.avatica.proto.Common;

import java.io.IOException;

public class StatementState extends BaseStatementState {
    private ConnectionInfo connectionInfo;
    /**
     * Holds -1 until an id is assigned, and returns to -1 after close.
     */
    private int statementId = -1;
    private Common.StatementHandle statementHandle;
    private int parameterCount = 0;

    private boolean idKnown = false;
    private boolean lazy = false;

    public StatementState(SqlContext context, PreparedStatementInfo preparedStatement,
                          ConnectionInfo connectionInfo) throws SqlException, IOException {
        super(context, preparedStatement);
        this.connectionInfo = connectionInfo;

        ParsedStatement parsed = preparedStatement.getParsedStatement();
        String text = parsed.getText();

        try {
            if (parsed.getParseState() == ParseState.UNPARSED) {
                parsed = ParsedStatement.parse(text);
            }

            parameterCount = parsed.getTree().getParameters().size();

            if (parameterCount > 0) {
                lazy = true;
            }
        } catch (Exception e) {
            // A parse failure does not stop construction; it only delays the request for an id.
            lazy = true;
        }

        try {
            fetchStatementId();
        } catch (Exception e) {
            throw e;
        }
    }

    private void fetchStatementId() throws SqlException, IOException {
        if (connectionInfo.deferStatements || lazy) {
            return;
        }

        statementId = WireRequests.createStatement(connectionInfo);
        idKnown = true;
    }

    public int getStatementId() throws SqlException, IOException {
        // If the id was never fetched, for example because the statement was lazy, it is requested
        // here on first use.
        if (!idKnown) {
            statementId = WireRequests.createStatement(connectionInfo);
            idKnown = true;
        }
        return statementId;
    }

    public int getCachedStatementId() {
        return statementId;
    }

    public int getParameterCount() {
        return parameterCount;
    }

    public void setStatementHandle(int openedStatementId, Common.StatementHandle handle) {
        this.statementId = openedStatementId;
        this.statementHandle = handle;
        this.idKnown = true;
        this.lazy = false;
    }

    @Override
    public void close() throws Exception {
        // A statement that never received an id has nothing to release on the server.
        if (!idKnown) return;
        if (statementId < 0) {
            throw new SqlException("500", "INVALID Statement ID '" + statementId + "'");
        }

        WireRequests.closeStatement(connectionInfo, statementId);
        statementId = -1;
        // After close, the connection is cleared, so a later getStatementId call on this object
        // has no connection to use.
        connectionInfo = null;
        idKnown = false;
        statementHandle = null;
    }
}
