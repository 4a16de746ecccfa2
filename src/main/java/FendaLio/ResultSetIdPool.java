/*
 * Hands out small integer ids by reusing slots in a growing list, where each slot is marked
 * active, acquired or free, and every access goes through one lock. acquire takes the lowest free
 * slot or appends a new one, and release marks a slot free. acquireFreeIds claims every free slot
 * and returns the slots as strings, and freeAcquired turns those claimed slots back to free.
 */
package FendaLio;

import java.util.ArrayList;
import java.util.List;

class ResultSetIdPool {
  private static int STATE_ACTIVE = 1;
  private static int STATE_ACQUIRED = 2;
  private static int STATE_FREE = 3;

  private Object lock = new Object();
  /**
   * The list index is the id, and the value is that slot's state.
   */
  private List<Integer> states = new ArrayList<Integer>();

  public ResultSetIdPool() {
  }

  public ArrayList<String> acquireFreeIds() {
    ArrayList<String> ids = new ArrayList<String>();
    synchronized (lock) {
      for (int i = 0; i < states.size(); i++) {
        if (states.get(i) == STATE_FREE) {
          ids.add(StringUtil.fromInt(i));
          states.set(i, STATE_ACQUIRED);
        }
      }
    }
    return ids;
  }

  public int acquire() {
    synchronized (lock) {
      int pos = -1;
      // States [ACTIVE, FREE, FREE] give id 1. With no free slot the list grows, so [ACTIVE] gives
      // id 1.
      for (int i = 0; i < states.size(); i++) {
        if (states.get(i) == STATE_FREE) {
          pos = i;
          break;
        }
      }

      if (pos < 0) {
        states.add(STATE_ACTIVE);
        pos = states.size() - 1;
      } else {
        states.set(pos, STATE_ACTIVE);
      }

      return pos;
    }
  }

  public void release(int position) throws CdcException {
    synchronized (lock) {
      // An id outside the list raises an error, while releasing a slot that is already free is
      // accepted.
      if (position >= 0 && position < states.size()) {
        states.set(position, STATE_FREE);
      } else {
        throw SqlErrors.create("RSBIterator", "Should not happen.", new Object[0]);
      }
    }
  }

  public void freeAcquired() {
    synchronized (lock) {
      for (int i = 0; i < states.size(); i++) {
        if (states.get(i) == STATE_ACQUIRED) {
          states.set(i, STATE_FREE);
        }
      }
    }
  }

  public void reset() {
    synchronized (lock) {
      // Drops all slots, so the next acquire returns 0.
      states = new ArrayList<Integer>();
    }
  }
}
