/*
 * Implements the game service interface as a JSR-172 web service client. Each interface method
 * packs its arguments into an Object array, builds an Operation from a static operation name plus
 * request and response element descriptions, copies the stub's properties onto it, invokes it, and
 * unpacks the first entry of the returned array. The static initializer fills every QName and
 * Element that the methods pass to Operation.newInstance, so it runs before any call. The property
 * arrays are the only per-instance state and are read on every call, so a property set through
 * _setProperty takes effect on the next invocation.
 */
package TorsaLor;

import java.rmi.RemoteException;

import javax.microedition.xml.rpc.ComplexType;
import javax.microedition.xml.rpc.Element;
import javax.microedition.xml.rpc.Operation;
import javax.microedition.xml.rpc.Type;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Stub;

public class TongitsTorsaLorService_Stub implements TongitsTorsaLorService, Stub
{
    /**
     * Parallel arrays: the value for propertyNames[i] sits at propertyValues[i], so both are
     * always grown and written together.
     */
    private String[] propertyNames;
    private Object[] propertyValues;
    /**
     * Operation names, one per remote method; each is the first argument to Operation.newInstance.
     */
    private static QName removeFromGameName;
    private static QName startGameName;
    private static QName getP1AvatarName;
    private static QName getP2NameName;
    private static QName postMoveName;
    private static QName initPlayerName;
    private static QName checkOpponentStatusName;
    private static QName getOppMoveName;
    private static QName getP2AvatarName;
    /**
     * Wrapper element names for requests and responses; request names equal the operation names,
     * and response names add the suffix Response.
     */
    private static QName removeFromGameRequestName;
    private static QName getP2NameRequestName;
    private static QName getP2AvatarResponseName;
    private static QName initPlayerResponseName;
    private static QName initPlayerRequestName;
    private static QName getP2NameResponseName;
    private static QName checkOpponentStatusRequestName;
    private static QName getOppMoveRequestName;
    private static QName startGameResponseName;
    private static QName checkOpponentStatusResponseName;
    private static QName startGameRequestName;
    private static QName getOppMoveResponseName;
    private static QName getP1AvatarRequestName;
    private static QName postMoveRequestName;
    private static QName postMoveResponseName;
    private static QName getP1AvatarResponseName;
    private static QName getP2AvatarRequestName;
    private static QName removeFromGameResponseName;
    /**
     * Request and response shapes, each a single wrapper element whose complex type lists the
     * child elements in the order that the method's parameter array must follow.
     */
    private static Element getP2AvatarRequest;
    private static Element checkOpponentStatusRequest;
    private static Element getOppMoveResponse;
    private static Element getP1AvatarRequest;
    private static Element getOppMoveRequest;
    private static Element postMoveRequest;
    private static Element checkOpponentStatusResponse;
    private static Element startGameResponse;
    private static Element postMoveResponse;
    private static Element startGameRequest;
    private static Element getP2NameResponse;
    private static Element getP2AvatarResponse;
    private static Element initPlayerResponse;
    private static Element removeFromGameResponse;
    private static Element getP1AvatarResponse;
    private static Element getP2NameRequest;
    private static Element removeFromGameRequest;
    private static Element initPlayerRequest;
    
    public TongitsTorsaLorService_Stub() {
        // Seeds the one property every call needs, the endpoint address, which applyProperties
        // copies onto each Operation.
        this.propertyNames = new String[] { "javax.xml.rpc.service.endpoint.address" };
        this.propertyValues = new Object[] { "http://game-server.example:8080/TongitsGame/TongitsTorsaLorService" };
    }
    
    /**
     * Replaces the value when the name is already present, otherwise appends. For example, with
     * only the seeded endpoint entry, a new name makes both arrays length 2 and lands at index 1.
     */
    public void _setProperty(final String name, final Object value) {
        final int length = this.propertyNames.length;
        for (int i = 0; i < length; ++i) {
            if (this.propertyNames[i].equals(name)) {
                this.propertyValues[i] = value;
                return;
            }
        }
        // Unknown property: grow both arrays by one and append it
        final String[] names = new String[length + 1];
        System.arraycopy(this.propertyNames, 0, names, 0, length);
        this.propertyNames = names;
        final Object[] values = new Object[length + 1];
        System.arraycopy(this.propertyValues, 0, values, 0, length);
        this.propertyValues = values;
        // Both new slots share index length, which keeps the two arrays paired.
        this.propertyNames[length] = name;
        this.propertyValues[length] = value;
    }
    
    /**
     * Iterates a list view of the current names array; an append replaces that array, so an
     * iterator taken earlier keeps walking the old names.
     */
    public java.util.Iterator _getPropertyNames() {
        return java.util.Arrays.asList(this.propertyNames).iterator();
    }

    /**
     * Looks up a stored value first. For names never set, username and password read as null,
     * session maintenance reads as false, and any other name throws JAXRPCException.
     */
    public Object _getProperty(final String name) {
        for (int i = 0; i < this.propertyNames.length; ++i) {
            if (this.propertyNames[i].equals(name)) {
                return this.propertyValues[i];
            }
        }
        if ("javax.xml.rpc.service.endpoint.address".equals(name) || "javax.xml.rpc.security.auth.username".equals(name) || "javax.xml.rpc.security.auth.password".equals(name)) {
            return null;
        }
        // Reported as false for names never stored, so session reuse stays off unless it is set
        // explicitly; applyProperties forwards only stored names.
        if ("javax.xml.rpc.session.maintain".equals(name)) {
            return new Boolean(false);
        }
        // Rejects unknown names instead of returning null, so a misspelled property name surfaces
        // as an unchecked exception.
        throw new JAXRPCException(new StringBuffer().append("Stub does not recognize property: ").append(name).toString());
    }
    
    /**
     * Copies every stored pair onto the operation as strings by calling toString on each value, so
     * every stored value must be non-null when a call is made. A value stored as a Boolean is sent
     * as its text form, such as true.
     */
    private void applyProperties(final Operation operation) {
        for (int i = 0; i < this.propertyNames.length; ++i) {
            operation.setProperty(this.propertyNames[i], this.propertyValues[i].toString());
        }
    }
    
    /**
     * Sends both strings. The response wrapper has no children, so the invocation result is
     * ignored and success is simply the absence of an exception.
     */
    public void removeFromGame(final String userID, final String gamePin) throws RemoteException {
        final Object[] parms = { userID, gamePin };
        // A fresh Operation is built per call, so nothing applied here carries over to other calls
        // except through the stub's own property arrays.
        final Operation operation = Operation.newInstance(TongitsTorsaLorService_Stub.removeFromGameName, TongitsTorsaLorService_Stub.removeFromGameRequest, TongitsTorsaLorService_Stub.removeFromGameResponse);
        this.applyProperties(operation);
        // Set after applyProperties, so it overrides any SOAPAction value stored through
        // _setProperty; an empty action is sent on every call.
        operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
        try {
            operation.invoke(parms);
        }
        catch (JAXRPCException ex) {
            final Throwable cause;
            // A transport failure arrives wrapped in JAXRPCException. When its linked cause is a
            // RemoteException, that cause is rethrown to match the interface's declared exception;
            // otherwise the unchecked exception propagates unchanged.
            if ((cause = ex.getLinkedCause()) instanceof RemoteException) {
                throw (RemoteException)cause;
            }
            throw ex;
        }
    }
    
    /**
     * The mode argument travels as the int element named dest, between playerId and gamePin, so
     * the array order here must match that element order.
     */
    public int startGame(final String playerID, final int mode, final String gamePin) throws RemoteException {
        // Primitives are boxed because invoke takes an Object array.
        final Object[] parms = { playerID, new Integer(mode), gamePin };
        final Operation operation = Operation.newInstance(TongitsTorsaLorService_Stub.startGameName, TongitsTorsaLorService_Stub.startGameRequest, TongitsTorsaLorService_Stub.startGameResponse);
        this.applyProperties(operation);
        operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
        Object result;
        try {
            result = operation.invoke(parms);
        }
        catch (JAXRPCException ex) {
            final Throwable cause;
            if ((cause = ex.getLinkedCause()) instanceof RemoteException) {
                throw (RemoteException)cause;
            }
            throw ex;
        }
        // The response decodes to an Object array with one entry per child element; index 0 is the
        // return element, an Integer for this Type.INT field.
        return ((Integer)((Object[])result)[0]).intValue();
    }
    
    /**
     * Sends the game number as the int element dest and returns the single string child of the
     * response; getP2Name and getP2Avatar follow the same pattern.
     */
    public String getP1Avatar(final int game) throws RemoteException {
        final Object[] parms = { new Integer(game) };
        final Operation operation = Operation.newInstance(TongitsTorsaLorService_Stub.getP1AvatarName, TongitsTorsaLorService_Stub.getP1AvatarRequest, TongitsTorsaLorService_Stub.getP1AvatarResponse);
        this.applyProperties(operation);
        operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
        Object result;
        try {
            result = operation.invoke(parms);
        }
        catch (JAXRPCException ex) {
            final Throwable cause;
            if ((cause = ex.getLinkedCause()) instanceof RemoteException) {
                throw (RemoteException)cause;
            }
            throw ex;
        }
        return (String)((Object[])result)[0];
    }
    
    /**
     * Same shape as getP1Avatar, apart from the operation and element descriptions passed to
     * newInstance.
     */
    public String getP2Name(final int game) throws RemoteException {
        final Object[] parms = { new Integer(game) };
        final Operation operation = Operation.newInstance(TongitsTorsaLorService_Stub.getP2NameName, TongitsTorsaLorService_Stub.getP2NameRequest, TongitsTorsaLorService_Stub.getP2NameResponse);
        this.applyProperties(operation);
        operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
        Object result;
        try {
            result = operation.invoke(parms);
        }
        catch (JAXRPCException ex) {
            final Throwable cause;
            if ((cause = ex.getLinkedCause()) instanceof RemoteException) {
                throw (RemoteException)cause;
            }
            throw ex;
        }
        return (String)((Object[])result)[0];
    }
    
    /**
     * The initCards text is sent as the string element steps, between playerId and gamePin.
     */
    public boolean postMove(final String playerId, final String initCards, final String gamePin) throws RemoteException {
        final Object[] parms = { playerId, initCards, gamePin };
        final Operation operation = Operation.newInstance(TongitsTorsaLorService_Stub.postMoveName, TongitsTorsaLorService_Stub.postMoveRequest, TongitsTorsaLorService_Stub.postMoveResponse);
        this.applyProperties(operation);
        operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
        Object result;
        try {
            result = operation.invoke(parms);
        }
        catch (JAXRPCException ex) {
            final Throwable cause;
            if ((cause = ex.getLinkedCause()) instanceof RemoteException) {
                throw (RemoteException)cause;
            }
            throw ex;
        }
        // The return element is Type.BOOLEAN, so entry 0 is a Boolean that this cast unboxes.
        return (boolean)((Object[])result)[0];
    }
    
    /**
     * The room identifier is sent under the element name opponentID, the only child of the
     * request.
     */
    public boolean checkOpponentStatus(final String roomID) throws RemoteException {
        final Object[] parms = { roomID };
        final Operation operation = Operation.newInstance(TongitsTorsaLorService_Stub.checkOpponentStatusName, TongitsTorsaLorService_Stub.checkOpponentStatusRequest, TongitsTorsaLorService_Stub.checkOpponentStatusResponse);
        this.applyProperties(operation);
        operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
        Object result;
        try {
            result = operation.invoke(parms);
        }
        catch (JAXRPCException ex) {
            final Throwable cause;
            if ((cause = ex.getLinkedCause()) instanceof RemoteException) {
                throw (RemoteException)cause;
            }
            throw ex;
        }
        return (boolean)((Object[])result)[0];
    }
    
    /**
     * The four arguments map in order to levelId, avatarByte, dest and gamePin on the wire, with
     * the int dest boxed like the other numeric parameters.
     */
    public String initPlayer(final String rating, final String imagebyte, final int dest, final String gamePin) throws RemoteException {
        final Object[] parms = { rating, imagebyte, new Integer(dest), gamePin };
        final Operation operation = Operation.newInstance(TongitsTorsaLorService_Stub.initPlayerName, TongitsTorsaLorService_Stub.initPlayerRequest, TongitsTorsaLorService_Stub.initPlayerResponse);
        this.applyProperties(operation);
        operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
        Object result;
        try {
            result = operation.invoke(parms);
        }
        catch (JAXRPCException ex) {
            final Throwable cause;
            if ((cause = ex.getLinkedCause()) instanceof RemoteException) {
                throw (RemoteException)cause;
            }
            throw ex;
        }
        return (String)((Object[])result)[0];
    }
    
    /**
     * The userID argument is sent under the element name playerId.
     */
    public String getOppMove(final String userID) throws RemoteException {
        final Object[] parms = { userID };
        final Operation operation = Operation.newInstance(TongitsTorsaLorService_Stub.getOppMoveName, TongitsTorsaLorService_Stub.getOppMoveRequest, TongitsTorsaLorService_Stub.getOppMoveResponse);
        this.applyProperties(operation);
        operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
        Object result;
        try {
            result = operation.invoke(parms);
        }
        catch (JAXRPCException ex) {
            final Throwable cause;
            if ((cause = ex.getLinkedCause()) instanceof RemoteException) {
                throw (RemoteException)cause;
            }
            throw ex;
        }
        return (String)((Object[])result)[0];
    }
    
    /**
     * Returns the string child of the getP2Avatar response for the game number sent as dest.
     */
    public String getP2Avatar(final int game) throws RemoteException {
        final Object[] parms = { new Integer(game) };
        final Operation operation = Operation.newInstance(TongitsTorsaLorService_Stub.getP2AvatarName, TongitsTorsaLorService_Stub.getP2AvatarRequest, TongitsTorsaLorService_Stub.getP2AvatarResponse);
        this.applyProperties(operation);
        operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
        Object result;
        try {
            result = operation.invoke(parms);
        }
        catch (JAXRPCException ex) {
            final Throwable cause;
            if ((cause = ex.getLinkedCause()) instanceof RemoteException) {
                throw (RemoteException)cause;
            }
            throw ex;
        }
        return (String)((Object[])result)[0];
    }
    
    /**
     * Wraps a child element array in a ComplexType by assigning its public elements field; the
     * array reference is stored as given, so each caller passes a fresh array.
     */
    private static ComplexType buildComplexType(final Element[] elements) {
        final ComplexType ct;
        (ct = new ComplexType()).elements = elements;
        return ct;
    }
    
    static {
        // Every QName here shares one namespace, so renaming an operation means changing both its
        // operation name and its matching request wrapper name below.
        TongitsTorsaLorService_Stub.removeFromGameName = new QName("http://client/", "removeFromGame");
        TongitsTorsaLorService_Stub.startGameName = new QName("http://client/", "startGame");
        TongitsTorsaLorService_Stub.getP1AvatarName = new QName("http://client/", "getP1Avatar");
        TongitsTorsaLorService_Stub.getP2NameName = new QName("http://client/", "getP2Name");
        TongitsTorsaLorService_Stub.postMoveName = new QName("http://client/", "postMove");
        TongitsTorsaLorService_Stub.initPlayerName = new QName("http://client/", "initPlayer");
        TongitsTorsaLorService_Stub.checkOpponentStatusName = new QName("http://client/", "checkOpponentStatus");
        TongitsTorsaLorService_Stub.getOppMoveName = new QName("http://client/", "getOppMove");
        TongitsTorsaLorService_Stub.getP2AvatarName = new QName("http://client/", "getP2Avatar");
        // Request wrapper names repeat the operation names, and response wrappers append Response;
        // for example, startGame pairs with startGameResponse.
        TongitsTorsaLorService_Stub.removeFromGameRequestName = new QName("http://client/", "removeFromGame");
        TongitsTorsaLorService_Stub.getP2NameRequestName = new QName("http://client/", "getP2Name");
        TongitsTorsaLorService_Stub.getP2AvatarResponseName = new QName("http://client/", "getP2AvatarResponse");
        TongitsTorsaLorService_Stub.initPlayerResponseName = new QName("http://client/", "initPlayerResponse");
        TongitsTorsaLorService_Stub.initPlayerRequestName = new QName("http://client/", "initPlayer");
        TongitsTorsaLorService_Stub.getP2NameResponseName = new QName("http://client/", "getP2NameResponse");
        TongitsTorsaLorService_Stub.checkOpponentStatusRequestName = new QName("http://client/", "checkOpponentStatus");
        TongitsTorsaLorService_Stub.getOppMoveRequestName = new QName("http://client/", "getOppMove");
        TongitsTorsaLorService_Stub.startGameResponseName = new QName("http://client/", "startGameResponse");
        TongitsTorsaLorService_Stub.checkOpponentStatusResponseName = new QName("http://client/", "checkOpponentStatusResponse");
        TongitsTorsaLorService_Stub.startGameRequestName = new QName("http://client/", "startGame");
        TongitsTorsaLorService_Stub.getOppMoveResponseName = new QName("http://client/", "getOppMoveResponse");
        TongitsTorsaLorService_Stub.getP1AvatarRequestName = new QName("http://client/", "getP1Avatar");
        TongitsTorsaLorService_Stub.postMoveRequestName = new QName("http://client/", "postMove");
        TongitsTorsaLorService_Stub.postMoveResponseName = new QName("http://client/", "postMoveResponse");
        TongitsTorsaLorService_Stub.getP1AvatarResponseName = new QName("http://client/", "getP1AvatarResponse");
        TongitsTorsaLorService_Stub.getP2AvatarRequestName = new QName("http://client/", "getP2Avatar");
        TongitsTorsaLorService_Stub.removeFromGameResponseName = new QName("http://client/", "removeFromGameResponse");
        // Outer wrappers use minOccurs 1, maxOccurs 1 and nillable false. String children use the
        // five-argument form with minOccurs 0, while int and boolean children use the two-argument
        // form.
        TongitsTorsaLorService_Stub.getP2AvatarRequest = new Element(TongitsTorsaLorService_Stub.getP2AvatarRequestName, buildComplexType(new Element[] { new Element(new QName("", "dest"), Type.INT) }), 1, 1, false);
        // The child is declared as opponentID although the Java parameter is roomID; invoke binds
        // by position in the parms array, and the wire names come from here.
        TongitsTorsaLorService_Stub.checkOpponentStatusRequest = new Element(TongitsTorsaLorService_Stub.checkOpponentStatusRequestName, buildComplexType(new Element[] { new Element(new QName("", "opponentID"), Type.STRING, 0, 1, false) }), 1, 1, false);
        TongitsTorsaLorService_Stub.getOppMoveResponse = new Element(TongitsTorsaLorService_Stub.getOppMoveResponseName, buildComplexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, 1, false) }), 1, 1, false);
        TongitsTorsaLorService_Stub.getP1AvatarRequest = new Element(TongitsTorsaLorService_Stub.getP1AvatarRequestName, buildComplexType(new Element[] { new Element(new QName("", "dest"), Type.INT) }), 1, 1, false);
        TongitsTorsaLorService_Stub.getOppMoveRequest = new Element(TongitsTorsaLorService_Stub.getOppMoveRequestName, buildComplexType(new Element[] { new Element(new QName("", "playerId"), Type.STRING, 0, 1, false) }), 1, 1, false);
        // Three string children in the order playerId, steps, gamePin, matching the parms array
        // built in postMove.
        TongitsTorsaLorService_Stub.postMoveRequest = new Element(TongitsTorsaLorService_Stub.postMoveRequestName, buildComplexType(new Element[] { new Element(new QName("", "playerId"), Type.STRING, 0, 1, false), new Element(new QName("", "steps"), Type.STRING, 0, 1, false), new Element(new QName("", "gamePin"), Type.STRING, 0, 1, false) }), 1, 1, false);
        TongitsTorsaLorService_Stub.checkOpponentStatusResponse = new Element(TongitsTorsaLorService_Stub.checkOpponentStatusResponseName, buildComplexType(new Element[] { new Element(new QName("", "return"), Type.BOOLEAN) }), 1, 1, false);
        // The response child is Type.INT, which is why startGame casts its result to Integer.
        TongitsTorsaLorService_Stub.startGameResponse = new Element(TongitsTorsaLorService_Stub.startGameResponseName, buildComplexType(new Element[] { new Element(new QName("", "return"), Type.INT) }), 1, 1, false);
        TongitsTorsaLorService_Stub.postMoveResponse = new Element(TongitsTorsaLorService_Stub.postMoveResponseName, buildComplexType(new Element[] { new Element(new QName("", "return"), Type.BOOLEAN) }), 1, 1, false);
        // Child order playerId, dest, gamePin matches the array of playerID, mode and gamePin
        // built in startGame.
        TongitsTorsaLorService_Stub.startGameRequest = new Element(TongitsTorsaLorService_Stub.startGameRequestName, buildComplexType(new Element[] { new Element(new QName("", "playerId"), Type.STRING, 0, 1, false), new Element(new QName("", "dest"), Type.INT), new Element(new QName("", "gamePin"), Type.STRING, 0, 1, false) }), 1, 1, false);
        TongitsTorsaLorService_Stub.getP2NameResponse = new Element(TongitsTorsaLorService_Stub.getP2NameResponseName, buildComplexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, 1, false) }), 1, 1, false);
        TongitsTorsaLorService_Stub.getP2AvatarResponse = new Element(TongitsTorsaLorService_Stub.getP2AvatarResponseName, buildComplexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, 1, false) }), 1, 1, false);
        TongitsTorsaLorService_Stub.initPlayerResponse = new Element(TongitsTorsaLorService_Stub.initPlayerResponseName, buildComplexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, 1, false) }), 1, 1, false);
        // An empty child array gives removeFromGame a response with no fields.
        TongitsTorsaLorService_Stub.removeFromGameResponse = new Element(TongitsTorsaLorService_Stub.removeFromGameResponseName, buildComplexType(new Element[0]), 1, 1, false);
        TongitsTorsaLorService_Stub.getP1AvatarResponse = new Element(TongitsTorsaLorService_Stub.getP1AvatarResponseName, buildComplexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, 1, false) }), 1, 1, false);
        TongitsTorsaLorService_Stub.getP2NameRequest = new Element(TongitsTorsaLorService_Stub.getP2NameRequestName, buildComplexType(new Element[] { new Element(new QName("", "dest"), Type.INT) }), 1, 1, false);
        TongitsTorsaLorService_Stub.removeFromGameRequest = new Element(TongitsTorsaLorService_Stub.removeFromGameRequestName, buildComplexType(new Element[] { new Element(new QName("", "userID"), Type.STRING, 0, 1, false), new Element(new QName("", "gamePin"), Type.STRING, 0, 1, false) }), 1, 1, false);
        // Children levelId, avatarByte, dest and gamePin line up with initPlayer's rating,
        // imagebyte, dest and gamePin parameters.
        TongitsTorsaLorService_Stub.initPlayerRequest = new Element(TongitsTorsaLorService_Stub.initPlayerRequestName, buildComplexType(new Element[] { new Element(new QName("", "levelId"), Type.STRING, 0, 1, false), new Element(new QName("", "avatarByte"), Type.STRING, 0, 1, false), new Element(new QName("", "dest"), Type.INT), new Element(new QName("", "gamePin"), Type.STRING, 0, 1, false) }), 1, 1, false);
    }
}
