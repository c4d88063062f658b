/*
 * Carries four listener callbacks over a Thrift binary protocol in both directions. ListenerProxy
 * turns each DiscoveryListener call into an outgoing message. ServiceProcessor reads such messages
 * and calls a local DiscoveryListener with the decoded arguments. Only discoveryComplete is a
 * round trip: the processor writes a reply after its listener returns, and the proxy waits for
 * that reply and checks it against its own counter. The other three calls are sent and flushed
 * without any reply. The nested Args classes hold the constants both sides use for each argument,
 * and the two struct-argument classes decode their own fields.
 */
package app.discovery;

import java.io.Serializable;

import thrift.TBinaryProtocol;
import thrift.TProtocol;
import na.c_2;
import thrift.TMessage;
import thrift.TApplicationException;
import thrift.TException;
import thrift.TProtocolException;
import thrift.TProtocolUtil;
import thrift.TServiceClient;
import thrift.TServiceClientFactory;
import thrift.TProcessor;

public final class DiscoveryProtocol {

  /**
   * ServiceProcessor calls a local implementation of this interface, and ListenerProxy implements
   * it to forward calls. Only discoveryComplete declares no TException, which is why the proxy has
   * to rethrow through sneakyThrow.
   */
  public interface DiscoveryListener {

    public void discoveryComplete(String serviceType)  ;

    public void serviceAdded(Device service, Description route, String name) throws TException ;

    public void searchComplete(String serviceType) throws TException ;

    public void serviceRemoved(Device service, Description route, String name) throws TException ;

  }

  /**
   * listener is a public field that is read again on every process call, so assigning it redirects
   * only the messages handled after that.
   */
  public static final class ServiceProcessor <I extends DiscoveryListener> implements TProcessor {
    public DiscoveryListener listener;

    public ServiceProcessor(DiscoveryListener listener) {
      this.listener = listener;
    }

    /**
     * Returns true after any of the four names or an unknown name has been handled. It returns
     * false only after a TProtocolException has been answered with an error message. Other
     * exceptions, including TException or runtime exceptions the listener throws, propagate out
     * with no reply written.
     */
    @Override
    public boolean process(TBinaryProtocol iprot, TBinaryProtocol oprot) throws TException {
      TMessage msg = iprot.o();
      // seqid is passed back as the third TMessage argument of any reply, and ListenerProxy
      // compares that value against its sequenceId.
      int seqid = msg.c;
      try {
        if (msg.a.equals("serviceAdded")) {
          ServiceAddedArgs args = new ServiceAddedArgs();
          args.read(iprot);
          iprot.p();

          // No reply follows serviceAdded, matching ListenerProxy.serviceAdded, which reads
          // nothing back.
          listener.serviceAdded(args.service, args.route, args.name);
          return true;
        } else if (msg.a.equals("serviceRemoved")) {
          ServiceRemovedArgs args = new ServiceRemovedArgs();
          args.read(iprot);
          iprot.p();

          listener.serviceRemoved(args.service, args.route, args.name);
          return true;
        } else if (msg.a.equals("searchComplete")) {
          // searchComplete and discoveryComplete are decoded inline rather than through an Args
          // class. serviceType stays null when field 1 is missing or its type is not 11. Any field
          // under another case label is skipped, so extra fields do not stop parsing.
          String serviceType = null;

          iprot.t();
          while (true)
          {
            c_2 _field = iprot.f();
            // field type 0 ends the struct
            if (_field.a == 0) {
              break;
            }
            switch (_field.b)
            {
            case 1:
              // 11 = string
              if (_field.a == 11) {
                serviceType = iprot.s();
              } else {
                TProtocolUtil.skip(iprot, _field.a);
              }
              break;
            default:
              TProtocolUtil.skip(iprot, _field.a);
            }
            iprot.g();
          }
          iprot.u();
          iprot.p();

          // One-way like serviceAdded: nothing is written back.
          listener.searchComplete(serviceType);
          return true;
        } else if (msg.a.equals("discoveryComplete")) {
          String serviceType = null;

          iprot.t();
          while (true)
          {
            c_2 _field = iprot.f();
            if (_field.a == 0) {
              break;
            }
            switch (_field.b)
            {
            case 1:
              if (_field.a == 11) {
                serviceType = iprot.s();
              } else {
                TProtocolUtil.skip(iprot, _field.a);
              }
              break;
            default:
              TProtocolUtil.skip(iprot, _field.a);
            }
            iprot.g();
          }
          iprot.u();
          iprot.p();

          // The reply is written only after the listener returns, so the remote caller stays
          // blocked until local handling finishes. If the listener throws, no reply is sent at
          // all.
          listener.discoveryComplete(serviceType);
          // message type 2 = reply
          oprot.G(new TMessage("discoveryComplete", (byte) 2, seqid));
          oprot.J();
          oprot.y();
          oprot.K();
          oprot.H();
          oprot.transport.flush();
          return true;
        } else {
          // skip the unknown arguments struct (type 12)
          TProtocolUtil.skip(iprot, (byte) 12);
          iprot.p();
          // Error code 1 goes with the invalid-method message. The TProtocolException handler below sends code
          // 7 instead.
          TApplicationException appEx = new TApplicationException(1, "Invalid method name: '" + msg.a + "'");
          // message type 3 = exception
          oprot.G(new TMessage(msg.a, (byte) 3, msg.c));
          appEx.write(oprot);
          oprot.H();
          oprot.transport.flush();
          return true;
        }
      } catch (TProtocolException hte) {
        // Handles a TProtocolException raised anywhere in the try block, whether from decoding or
        // from the listener. The caller receives code 7 with the exception's message.
        iprot.p();
        TApplicationException appEx = new TApplicationException(7, hte.getMessage());
        oprot.G(new TMessage(msg.a, (byte) 3, seqid));
        appEx.write(oprot);
        oprot.H();
        oprot.transport.flush();
      }
      return false;
    }
  }

  /**
   * input and output may be the same protocol, as ListenerProxyFactory makes them. Only
   * discoveryComplete ever reads from input.
   */
  public static final class ListenerProxy implements TServiceClient, DiscoveryListener {
    /**
     * sequenceId is shared by all four calls and incremented before each send. For example,
     * serviceAdded followed by discoveryComplete sends 1 and then 2. Only the discoveryComplete
     * reply is checked against it.
     */
    public int sequenceId = 0; public TBinaryProtocol input = null;
    public TBinaryProtocol output = null;

    public ListenerProxy(TBinaryProtocol iprot, TBinaryProtocol oprot)
    {
      this.input = iprot;
      this.output = oprot;
    }

    @Override
    public void discoveryComplete(String serviceType)  {
      try {
        // message type 1 = call
        output.G(new TMessage("discoveryComplete", (byte) 1, ++sequenceId));
        output.J();

        // A null argument is left out of the message entirely, and the processor then leaves
        // serviceType as null.
        if (serviceType != null) {
          output.w(DiscoveryCompleteArgs.NAME_FIELD_DESC);
          output.I(serviceType);
          output.x();
        }
        output.y();
        output.K();
        output.H();
        output.transport.flush();

        // The type-3 check runs before the sequence check, so a remote error surfaces as its own
        // TApplicationException. Only a normal reply whose msg.c differs from sequenceId raises
        // code 4.
        TMessage msg = input.o();
        if (msg.b == 3) {
          TApplicationException appEx = TApplicationException.read(input);
          input.p();
          throw appEx;
        }
        if (msg.c != sequenceId) {
          throw new TApplicationException(4, "discoveryComplete failed: out of sequence response");
        }
        // Every field in the reply is skipped, so a reply carrying data is accepted and discarded.
        input.t();
        while (true) {
          c_2 _first_field = input.f();
          if (_first_field.a == 0) {
            break;
          }
          TProtocolUtil.skip(input, _first_field.a);
          input.g();
        }
        input.u();
        input.p();
        return;
      } catch (Throwable _e) {
        throw sneakyThrow(_e);
      }
    }

    /**
     * At the call site T is inferred as RuntimeException, so the unchecked cast lets a checked
     * Throwable escape without a throws clause. The method never returns; its RuntimeException
     * return type only lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
      throw ((T)t);
    }

    /**
     * This method and the next two only write and flush. They return once the bytes are out and
     * never learn whether the remote listener succeeded.
     */
    @Override
    public void serviceAdded(Device service, Description route, String name) throws TException {
      output.G(new TMessage("serviceAdded", (byte) 1, ++sequenceId));
      output.J();

      // The numbers 1, 2 and 3 in these descriptors are the case labels ServiceAddedArgs.read
      // switches on, so the two must stay in step.
      if (service != null) {
        output.w(ServiceAddedArgs.SERVICE_DESC);
        service.write(output);
        output.x();
      }
      if (route != null) {
        output.w(ServiceAddedArgs.ROUTE_DESC);
        route.write(output);
        output.x();
      }
      if (name != null) {
        output.w(ServiceAddedArgs.NAME_DESC);
        output.I(name);
        output.x();
      }
      output.y();
      output.K();
      output.H();
      output.transport.flush();
    }

    @Override
    public void searchComplete(String serviceType) throws TException {
      output.G(new TMessage("searchComplete", (byte) 1, ++sequenceId));
      output.J();

      if (serviceType != null) {
        output.w(SearchCompleteArgs.NAME_FIELD_DESC);
        output.I(serviceType);
        output.x();
      }
      output.y();
      output.K();
      output.H();
      output.transport.flush();
    }

    @Override
    public void serviceRemoved(Device service, Description route, String name) throws TException {
      output.G(new TMessage("serviceRemoved", (byte) 1, ++sequenceId));
      output.J();

      // Same numbering as in ServiceRemovedArgs.read, so the same pairing rule applies.
      if (service != null) {
        output.w(ServiceRemovedArgs.SERVICE_DESC);
        service.write(output);
        output.x();
      }
      if (route != null) {
        output.w(ServiceRemovedArgs.ROUTE_DESC);
        route.write(output);
        output.x();
      }
      if (name != null) {
        output.w(ServiceRemovedArgs.NAME_DESC);
        output.I(name);
        output.x();
      }
      output.y();
      output.K();
      output.H();
      output.transport.flush();
    }

    /**
     * Uses one protocol for both directions and casts it. Any TProtocol that is not a
     * TBinaryProtocol fails with ClassCastException.
     */
    public static final class ListenerProxyFactory
      implements TServiceClientFactory
    {
      @Override
      public TServiceClient create(TProtocol prot) {
        return new ListenerProxy((TBinaryProtocol) prot, (TBinaryProtocol) prot); }
    }

  }

  /**
   * Pairs type 11 with number 1, the same pair the processor's inline discoveryComplete decoder
   * accepts.
   */
  public static final class DiscoveryCompleteArgs implements Serializable
  {
    public static final c_2 NAME_FIELD_DESC = new c_2((byte)11, (short)1);
  }
  /**
   * Same pair, used for searchComplete.
   */
  public static final class SearchCompleteArgs implements Serializable
  {
    public static final c_2 NAME_FIELD_DESC = new c_2((byte)11, (short)1);
  }
  public static final class ServiceRemovedArgs implements Serializable
  {
    public static final c_2 SERVICE_DESC = new c_2((byte)12, (short)1);
    public static final c_2 ROUTE_DESC = new c_2((byte)12, (short)2);
    public static final c_2 NAME_DESC = new c_2((byte)11, (short)3);
    public Device service;
    public Description route;
    public String name;
    public ServiceRemovedArgs() {
    }
    /**
     * Reads fields until the type-0 marker. A field with a known case label but an unexpected type
     * is skipped, leaving that member null. A repeated label overwrites the earlier value. Members
     * are not reset first, so a reused instance keeps old values for fields absent from the new
     * message.
     */
    public void read(TBinaryProtocol iprot)
      throws TException
    {
        iprot.t();
        while (true)
        {
          c_2 _field = iprot.f();
          if (_field.a == 0) {
            break;
          }
          switch (_field.b)
          {
          case 1:
            // 12 = struct
            if (_field.a == 12) {
              service = new Device();
              service.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, _field.a);
            }
            break;
          case 2:
            if (_field.a == 12) {
              route = new Description();
              route.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, _field.a);
            }
            break;
          case 3:
            if (_field.a == 11) {
              name = iprot.s();
            } else {
              TProtocolUtil.skip(iprot, _field.a);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, _field.a);
          }
          iprot.g();
        }
        iprot.u();
    }

  }
  /**
   * Same layout and decoding as ServiceRemovedArgs; both processor and proxy use it for
   * serviceAdded.
   */
  public static final class ServiceAddedArgs implements Serializable
  {
    public static final c_2 SERVICE_DESC = new c_2((byte)12, (short)1);
    public static final c_2 ROUTE_DESC = new c_2((byte)12, (short)2);
    public static final c_2 NAME_DESC = new c_2((byte)11, (short)3);
    public Device service;
    public Description route;
    public String name;
  
    public ServiceAddedArgs() {
    }
    public void read(TBinaryProtocol iprot)
      throws TException
    {
        iprot.t();
        while (true)
        {
          c_2 _field = iprot.f();
          if (_field.a == 0) {
            break;
          }
          switch (_field.b)
          {
          case 1:
            if (_field.a == 12) {
              service = new Device();
              service.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, _field.a);
            }
            break;
          case 2:
            if (_field.a == 12) {
              route = new Description();
              route.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, _field.a);
            }
            break;
          case 3:
            if (_field.a == 11) {
              name = iprot.s();
            } else {
              TProtocolUtil.skip(iprot, _field.a);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, _field.a);
          }
          iprot.g();
        }
        iprot.u();
    }

  }
}
