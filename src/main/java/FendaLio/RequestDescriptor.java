package FendaLio;

import com.google.protobuf.Message;
import org.apache.calcite.avatica.proto.Common;

/** A request wrapped in the WireMessage envelope, named by Avatica's request class. */
public class RequestDescriptor {
  private final Message request;

  public RequestDescriptor(Message request) {
    this.request = request;
  }

  public byte[] get() {
    // The envelope carries the request class name so that the receiver knows how to parse the
    // wrapped bytes.
    return Common.WireMessage.newBuilder()
        .setName(WireRequests.requestClassName(WireRequests.descriptorName(request)))
        .setWrappedMessage(request.toByteString())
        .build().toByteArray();
  }
}
