/*
 * Acts as a J2ME web-services client stub, turning each ZalraLiaService method into one SOAP call.
 * Every operation boxes its arguments into an Object array, builds an Operation from its static
 * operation QName and its input and output Element descriptors, copies the stub's properties onto
 * it, blanks the SOAPAction, invokes it and unpacks slot 0 of the reply. The static initializer
 * builds the descriptors once at class load, so they exist before any call. Properties live in two
 * parallel per-instance arrays that _setProperty grows and applyProperties reads on every call. A
 * RemoteException linked inside a JAXRPCException is rethrown on its own.
 */
package ZalraLia;

import java.rmi.RemoteException;

import javax.microedition.xml.rpc.ComplexType;
import javax.microedition.xml.rpc.Element;
import javax.microedition.xml.rpc.Operation;
import javax.microedition.xml.rpc.Type;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Stub;

/**
 * Each instance owns its property arrays, while all QName and Element descriptors are static and
 * shared by every instance.
 */
public class ZalraLiaService_Stub
  implements ZalraLiaService, Stub
{
  /**
   * Parallel to propertyValues: the name at index i pairs with the value at index i. It starts
   * with only the endpoint key, so every operation is sent to the seeded endpoint unless a caller
   * replaces that value.
   */
  private String[] propertyNames = { "javax.xml.rpc.service.endpoint.address" };
  /**
   * Value for index 0. Calling _setProperty with the endpoint key overwrites this slot in place
   * instead of appending a second entry.
   */
  private Object[] propertyValues = { "http://tongits-server.example:8080/ZalraLia/ZalraLiaService" };
  /**
   * Operation names all use the same namespace. The namespace and local part must equal what the
   * server declares, or the request will not be matched to a server operation.
   */
  private static QName validateUserOperationName = new QName("http://client/", "validateUser");
  private static QName ibahinAngIbaPaOperationName = new QName("http://client/", "ibahinAngIbaPa");
  private static QName ipasokOperationName = new QName("http://client/", "ipasok");
  private static QName getOpponentNameOperationName = new QName("http://client/", "getOpponentName");
  private static QName getUserMoneyOperationName = new QName("http://client/", "getUserMoney");
  private static QName getOnlineNumbersOperationName = new QName("http://client/", "getOnlineNumbers");
  private static QName validatePinOperationName = new QName("http://client/", "validatePin");
  private static QName kabuuanOperationName = new QName("http://client/", "kabuuan");
  private static QName kuninAngIsaOperationName = new QName("http://client/", "kuninAngIsa");
  private static QName gameIsDemoModeOperationName = new QName("http://client/", "gameIsDemoMode");
  private static QName kuninMaramiOperationName = new QName("http://client/", "kuninMarami");
  private static QName getChipsOperationName = new QName("http://client/", "getChips");
  private static QName validateSaglitOperationName = new QName("http://client/", "validateSaglit");
  private static QName updateMoneyOperationName = new QName("http://client/", "updateMoney");
  private static QName baguhinAngIsaOperationName = new QName("http://client/", "baguhinAngIsa");
  private static QName getChipLeadersOperationName = new QName("http://client/", "getChipLeaders");
  private static QName tagapamahalaOperationName = new QName("http://client/", "tagapamahala");
  /**
   * Request wrapper names equal the operation's local name, and response wrapper names add
   * "Response" to it. These are paired with their member lists in the static block below.
   */
  private static QName updateMoneyOutputName = new QName("http://client/", "updateMoneyResponse");
  private static QName validateUserInputName = new QName("http://client/", "validateUser");
  private static QName ibahinAngIbaPaInputName = new QName("http://client/", "ibahinAngIbaPa");
  private static QName getOpponentNameOutputName = new QName("http://client/", "getOpponentNameResponse");
  private static QName tagapamahalaOutputName = new QName("http://client/", "tagapamahalaResponse");
  private static QName getChipsOutputName = new QName("http://client/", "getChipsResponse");
  private static QName getOnlineNumbersInputName = new QName("http://client/", "getOnlineNumbers");
  private static QName kuninMaramiOutputName = new QName("http://client/", "kuninMaramiResponse");
  private static QName ibahinAngIbaPaOutputName = new QName("http://client/", "ibahinAngIbaPaResponse");
  private static QName kuninMaramiInputName = new QName("http://client/", "kuninMarami");
  private static QName gameIsDemoModeInputName = new QName("http://client/", "gameIsDemoMode");
  private static QName getChipsInputName = new QName("http://client/", "getChips");
  private static QName updateMoneyInputName = new QName("http://client/", "updateMoney");
  private static QName getChipLeadersOutputName = new QName("http://client/", "getChipLeadersResponse");
  private static QName getChipLeadersInputName = new QName("http://client/", "getChipLeaders");
  private static QName ipasokInputName = new QName("http://client/", "ipasok");
  private static QName getOpponentNameInputName = new QName("http://client/", "getOpponentName");
  private static QName gameIsDemoModeOutputName = new QName("http://client/", "gameIsDemoModeResponse");
  private static QName validateSaglitOutputName = new QName("http://client/", "validateSaglitResponse");
  private static QName getUserMoneyInputName = new QName("http://client/", "getUserMoney");
  private static QName validateUserOutputName = new QName("http://client/", "validateUserResponse");
  private static QName getUserMoneyOutputName = new QName("http://client/", "getUserMoneyResponse");
  private static QName baguhinAngIsaOutputName = new QName("http://client/", "baguhinAngIsaResponse");
  private static QName getOnlineNumbersOutputName = new QName("http://client/", "getOnlineNumbersResponse");
  private static QName validatePinInputName = new QName("http://client/", "validatePin");
  private static QName kabuuanInputName = new QName("http://client/", "kabuuan");
  private static QName kuninAngIsaInputName = new QName("http://client/", "kuninAngIsa");
  private static QName ipasokOutputName = new QName("http://client/", "ipasokResponse");
  private static QName validateSaglitInputName = new QName("http://client/", "validateSaglit");
  private static QName baguhinAngIsaInputName = new QName("http://client/", "baguhinAngIsa");
  private static QName validatePinOutputName = new QName("http://client/", "validatePinResponse");
  private static QName kuninAngIsaOutputName = new QName("http://client/", "kuninAngIsaResponse");
  private static QName kabuuanOutputName = new QName("http://client/", "kabuuanResponse");
  private static QName tagapamahalaInputName = new QName("http://client/", "tagapamahala");
  /**
   * These stay null until the static block at the end of the class assigns them. Static
   * initializers run in textual order, so the QName fields above are already set when that block
   * reads them.
   */
  private static Element baguhinAngIsaInput;
  private static Element validatePinInput;
  private static Element ibahinAngIbaPaInput;
  private static Element gameIsDemoModeOutput;
  private static Element validateUserOutput;
  private static Element ipasokInput;
  private static Element validateSaglitOutput;
  private static Element kuninMaramiOutput;
  private static Element ipasokOutput;
  private static Element validatePinOutput;
  private static Element getChipsOutput;
  private static Element kuninAngIsaOutput;
  private static Element getChipsInput;
  private static Element updateMoneyOutput;
  private static Element kuninAngIsaInput;
  private static Element validateSaglitInput;
  private static Element gameIsDemoModeInput;
  private static Element baguhinAngIsaOutput;
  private static Element ibahinAngIbaPaOutput;
  private static Element tagapamahalaOutput;
  private static Element getChipLeadersOutput;
  private static Element getOpponentNameInput;
  private static Element getOpponentNameOutput;
  private static Element updateMoneyInput;
  private static Element getUserMoneyInput;
  private static Element validateUserInput;
  private static Element getUserMoneyOutput;
  private static Element getOnlineNumbersInput;
  private static Element tagapamahalaInput;
  private static Element kabuuanInput;
  private static Element getChipLeadersInput;
  private static Element getOnlineNumbersOutput;
  private static Element kuninMaramiInput;
  private static Element kabuuanOutput;
  
  /**
   * Finds the name by linear search and replaces its value in place. Otherwise it grows both
   * arrays by one and appends the pair. Example: with only the seeded endpoint entry, count is 1,
   * both arrays become length 2, and the new pair lands at index 1.
   */
  public void _setProperty(String name, Object value)
  {
    // count is captured once and serves as the loop bound, the copy length and the index of the
    // appended slot.
    int count = propertyNames.length;
    String[] names;
    for (int index = 0; index < count; index++) {
      if (propertyNames[index].equals(name))
      {
        propertyValues[index] = value;
        return;
      }
    }
    // Growing copies the old entries first, so earlier properties keep their order and the new
    // pair is always last.
    names = new String[count + 1];
    System.arraycopy(propertyNames, 0, names, 0, count);
    propertyNames = names;
    Object[] values = new Object[count + 1];
    System.arraycopy(propertyValues, 0, values, 0, count);
    propertyValues = values;
    // Both arrays are written only after both have been replaced, so their lengths stay equal,
    // which applyProperties depends on.
    propertyNames[count] = name;
    propertyValues[count] = value;
  }
  
  /**
   * A stored value wins. After that, the standard endpoint, username and password names report
   * null when unset, session maintenance reports false, and any other name throws JAXRPCException.
   */
  public Object _getProperty(String name)
  {
    for (int index = 0; index < propertyNames.length; index++) {
      if (propertyNames[index].equals(name)) {
        return propertyValues[index];
      }
    }
    if (("javax.xml.rpc.service.endpoint.address".equals(name)) || 
      ("javax.xml.rpc.security.auth.username".equals(name)) || 
      ("javax.xml.rpc.security.auth.password".equals(name))) {
      return null;
    }
    // Session maintenance counts as off unless a caller has stored a value for it.
    if ("javax.xml.rpc.session.maintain".equals(name)) {
      return new Boolean(false);
    }
    throw new JAXRPCException("Stub does not recognize property: " + name);
  }
  
  /**
   * Arrays.asList wraps the current names array. A later _setProperty that appends replaces that
   * array, so an iterator taken earlier keeps walking the old one.
   */
  public java.util.Iterator _getPropertyNames()
  {
    return java.util.Arrays.asList(propertyNames).iterator();
  }
  
  /**
   * Copies each stored pair onto the operation, converting the value with toString, so a stored
   * Boolean is sent as "true" or "false". Every public operation calls this before setting the
   * SOAPAction, so the later assignment overrides any SOAPAction a caller stored.
   */
  private void applyProperties(Operation operation)
  {
    for (int index = 0; index < propertyNames.length; index++) {
      operation.setProperty(propertyNames[index], propertyValues[index].toString());
    }
  }
  
  /**
   * Argument order must match the members of validateUserInput: userID, username, password,
   * location, offlineCounter, moneyFromOffline. The int parameters are boxed as Integer because
   * invoke takes an Object array.
   */
  public boolean validateUser(int userID, String username, String password, int location, int offlineCounter, int moneyFromOffline) throws RemoteException
  {
    Object[] args = { new Integer(userID), username, password, new Integer(location), new Integer(offlineCounter), new Integer(moneyFromOffline) };
    Operation operation = Operation.newInstance(validateUserOperationName, validateUserInput, validateUserOutput);
    applyProperties(operation);
    // Set after applyProperties so the empty SOAPAction always wins over a stored value of the
    // same name.
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      // invoke returns the members of the response wrapper as an array. validateUserOutput has one
      // BOOLEAN member, so slot 0 holds a Boolean.
      Object[] result = (Object[])operation.invoke(args);
      return ((Boolean)result[0]).booleanValue();
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      // getLinkedCause is assigned inside the test. If it is null, instanceof is false and the
      // original JAXRPCException is rethrown unchanged.
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        // sneakyThrow always throws, so control never returns here. The leading throw only lets
        // the catch block end without a return statement.
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * The response wrapper ibahinAngIbaPaOutput has no members, so the invoke result is not read.
   */
  public void ibahinAngIbaPa(String name, String pin, int userID, int newMoney, String newName) throws RemoteException
  {
    Object[] args = { name, pin, new Integer(userID), new Integer(newMoney), newName };
    Operation operation = Operation.newInstance(ibahinAngIbaPaOperationName, ibahinAngIbaPaInput, ibahinAngIbaPaOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      operation.invoke(args);
      return;
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * values goes through as one array, matching the repeated, nillable arg3 member of ipasokInput.
   * The reply's single INT member comes back as an Integer in slot 0.
   */
  public int ipasok(String name, String pin, int codeType, String[] values) throws RemoteException
  {
    Object[] args = { name, pin, new Integer(codeType), values };
    Operation operation = Operation.newInstance(ipasokOperationName, ipasokInput, ipasokOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      return ((Integer)result[0]).intValue();
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * userID is passed as a String here, matching the STRING type of the userID member in
   * getOpponentNameInput, unlike the int userID of other operations.
   */
  public String getOpponentName(String userID, String otherPin) throws RemoteException
  {
    Object[] args = { userID, otherPin };
    Operation operation = Operation.newInstance(getOpponentNameOperationName, getOpponentNameInput, getOpponentNameOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      return (String)result[0];
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * The single INT return member is unboxed from an Integer in slot 0.
   */
  public int getUserMoney(int userID, String otherPin) throws RemoteException
  {
    Object[] args = { new Integer(userID), otherPin };
    Operation operation = Operation.newInstance(getUserMoneyOperationName, getUserMoneyInput, getUserMoneyOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      return ((Integer)result[0]).intValue();
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * The return member is a repeated INT, so slot 0 holds the whole list. It is cast straight to
   * Integer[] without copying, unlike the string-array operations below.
   */
  public Integer[] getOnlineNumbers(String name, String pin) throws RemoteException
  {
    Object[] args = { name, pin };
    Operation operation = Operation.newInstance(getOnlineNumbersOperationName, getOnlineNumbersInput, getOnlineNumbersOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      return (Integer[])result[0];
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * Argument order must match validatePinInput: pin, newName, location, offlineCounter, oldMoney.
   */
  public String validatePin(String pin, String newName, int location, int offlineCounter, int oldMoney) throws RemoteException
  {
    Object[] args = { pin, newName, new Integer(location), new Integer(offlineCounter), new Integer(oldMoney) };
    Operation operation = Operation.newInstance(validatePinOperationName, validatePinInput, validatePinOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      return (String)result[0];
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * Same request and reply shape as getOnlineNumbers: name and pin in, a repeated INT member out,
   * cast to Integer[].
   */
  public Integer[] kabuuan(String name, String pin) throws RemoteException
  {
    Object[] args = { name, pin };
    Operation operation = Operation.newInstance(kabuuanOperationName, kabuuanInput, kabuuanOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      return (Integer[])result[0];
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * Sends name, pin and a boxed userID, and returns the single optional STRING member from slot 0.
   */
  public String kuninAngIsa(String name, String pin, int userID) throws RemoteException
  {
    Object[] args = { name, pin, new Integer(userID) };
    Operation operation = Operation.newInstance(kuninAngIsaOperationName, kuninAngIsaInput, kuninAngIsaOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      return (String)result[0];
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * The only operation with a single argument. Its BOOLEAN return member arrives as a Boolean.
   */
  public boolean gameIsDemoMode(String otherPin) throws RemoteException
  {
    Object[] args = { otherPin };
    Operation operation = Operation.newInstance(gameIsDemoModeOperationName, gameIsDemoModeInput, gameIsDemoModeOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      return ((Boolean)result[0]).booleanValue();
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * Slot 0 holds the repeated STRING member as an Object array.
   */
  public String[] kuninMarami(String name, String pin) throws RemoteException
  {
    Object[] args = { name, pin };
    Operation operation = Operation.newInstance(kuninMaramiOperationName, kuninMaramiInput, kuninMaramiOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      // The elements are copied into a fresh String[] instead of cast, so the method returns a
      // String[] whatever array type the runtime built. Example: three names give a length-3
      // String[]. If slot 0 is null, reading its length throws NullPointerException.
      String[] strings = new String[((Object[])result[0]).length];
      System.arraycopy(result[0], 0, strings, 0, strings.length);
      return strings;
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * Argument order must match getChipsInput: userID, pin, oldPin, oldMoney.
   */
  public String getChips(int userID, String pin, String oldPin, int oldMoney) throws RemoteException
  {
    Object[] args = { new Integer(userID), pin, oldPin,
      new Integer(oldMoney) };
    Operation operation = Operation.newInstance(getChipsOperationName, getChipsInput, getChipsOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      return (String)result[0];
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * The Java parameter extra fills the wire member named arg4. Members are matched by position in
   * the array, not by parameter name.
   */
  public String validateSaglit(String pin, String newName, int location, int offlineCounter, int extra) throws RemoteException
  {
    Object[] args = { pin, newName, new Integer(location),
      new Integer(offlineCounter), new Integer(extra) };
    Operation operation = Operation.newInstance(validateSaglitOperationName, validateSaglitInput, validateSaglitOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      return (String)result[0];
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * Void operation: baguhinAngIsaOutput has an empty member list, so nothing is read from the
   * reply.
   */
  public void baguhinAngIsa(String name, String pin, int userID, String newInfo) throws RemoteException
  {
    Object[] args = { name, pin, new Integer(userID), newInfo };
    Operation operation = Operation.newInstance(baguhinAngIsaOperationName, baguhinAngIsaInput, baguhinAngIsaOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      operation.invoke(args);
      return;
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * Argument order must match updateMoneyInput: userID, pin, otherPin, newMoney, location. The
   * single optional STRING return member is handed back as is.
   */
  public String updateMoney(int userID, String pin, String otherPin, int newMoney, int location) throws RemoteException
  {
    Object[] args = { new Integer(userID), pin, otherPin,
      new Integer(newMoney), new Integer(location) };
    Operation operation = Operation.newInstance(updateMoneyOperationName, updateMoneyInput, updateMoneyOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      return (String)result[0];
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * Unpacks the repeated STRING reply the same way as kuninMarami, copying into a new String[].
   */
  public String[] getChipLeaders(int myID, String otherPin) throws RemoteException
  {
    Object[] args = { new Integer(myID), otherPin };
    Operation operation = Operation.newInstance(getChipLeadersOperationName, getChipLeadersInput, getChipLeadersOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      String[] strings = new String[((Object[])result[0]).length];
      System.arraycopy(result[0], 0, strings, 0, strings.length);
      return strings;
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * newDemo is boxed as a Boolean to fill the BOOLEAN member newDemo of tagapamahalaInput.
   */
  public String tagapamahala(String name, String pin, boolean newDemo) throws RemoteException
  {
    Object[] args = { name, pin, new Boolean(newDemo) };
    Operation operation = Operation.newInstance(tagapamahalaOperationName, tagapamahalaInput, tagapamahalaOutput);
    applyProperties(operation);
    operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
    try
    {
      Object[] result = (Object[])operation.invoke(args);
      return (String)result[0];
    }
    catch (JAXRPCException e)
    {
      Throwable cause;
      if (((cause = e.getLinkedCause()) instanceof RemoteException)) {
        throw sneakyThrow(cause);
      }
      throw e;
    }
  }
  
  /**
   * Wraps an ordered member list in a ComplexType. That order fixes how positional invoke
   * arguments and results are mapped, so it must equal each method's args order.
   */
  private static ComplexType complexType(Element[] elements)
  {
    ComplexType type;
    (type = new ComplexType()).elements = elements;
    return type;
  }
  
  // Rethrows a checked exception without it being declared.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so any Throwable, including the checked
    // RemoteException, is thrown unwrapped. The RuntimeException return type lets call sites write
    // throw sneakyThrow(...).
    throw (T) thrown;
  }
  
  /**
   * The two-argument Element constructor declares a required scalar member. The five-argument form
   * gives minOccurs, maxOccurs and nillable, with -1 as maxOccurs meaning unbounded. Strings are
   * declared 0..1 and not nillable, and each outer wrapper appears exactly once.
   */
  static
  {
    // A single optional STRING named return. Every String-returning operation reads its reply
    // through this same shape.
    updateMoneyOutput = new Element(updateMoneyOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, 1, false) }), 1, 1, false);
    // Six members in the order validateUser packs them. Reordering either side would send values
    // under the wrong member names.
    validateUserInput = new Element(validateUserInputName, complexType(new Element[] { new Element(new QName("", "userID"), Type.INT), new Element(new QName("", "username"), Type.STRING, 0, 1, false), new Element(new QName("", "password"), Type.STRING, 0, 1, false), new Element(new QName("", "location"), Type.INT), new Element(new QName("", "offlineCounter"), Type.INT), new Element(new QName("", "moneyFromOffline"), Type.INT) }), 1, 1, false);
    ibahinAngIbaPaInput = new Element(ibahinAngIbaPaInputName, complexType(new Element[] { new Element(new QName("", "name"), Type.STRING, 0, 1, false), new Element(new QName("", "pin"), Type.STRING, 0, 1, false), new Element(new QName("", "userID"), Type.INT), new Element(new QName("", "newMoney"), Type.INT), new Element(new QName("", "newName"), Type.STRING, 0, 1, false) }), 1, 1, false);
    getOpponentNameOutput = new Element(getOpponentNameOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, 1, false) }), 1, 1, false);
    tagapamahalaOutput = new Element(tagapamahalaOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, 1, false) }), 1, 1, false);
    getOnlineNumbersInput = new Element(getOnlineNumbersInputName, complexType(new Element[] { new Element(new QName("", "name"), Type.STRING, 0, 1, false), new Element(new QName("", "pin"), Type.STRING, 0, 1, false) }), 1, 1, false);
    getChipsOutput = new Element(getChipsOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, 1, false) }), 1, 1, false);
    // The return member is repeated without bound and nillable, which is why kuninMarami receives
    // an array in slot 0.
    kuninMaramiOutput = new Element(kuninMaramiOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, -1, true) }), 1, 1, false);
    // An empty member list makes this a reply wrapper with no content, matching the void
    // ibahinAngIbaPa.
    ibahinAngIbaPaOutput = new Element(ibahinAngIbaPaOutputName, complexType(new Element[0]), 1, 1, false);
    gameIsDemoModeInput = new Element(gameIsDemoModeInputName, complexType(new Element[] { new Element(new QName("", "otherPin"), Type.STRING, 0, 1, false) }), 1, 1, false);
    kuninMaramiInput = new Element(kuninMaramiInputName, complexType(new Element[] { new Element(new QName("", "name"), Type.STRING, 0, 1, false), new Element(new QName("", "pin"), Type.STRING, 0, 1, false) }), 1, 1, false);
    getChipsInput = new Element(getChipsInputName, complexType(new Element[] { new Element(new QName("", "userID"), Type.INT), new Element(new QName("", "pin"), Type.STRING, 0, 1, false), new Element(new QName("", "oldPin"), Type.STRING, 0, 1, false), new Element(new QName("", "oldMoney"), Type.INT) }), 1, 1, false);
    updateMoneyInput = new Element(updateMoneyInputName, complexType(new Element[] { new Element(new QName("", "userID"), Type.INT), new Element(new QName("", "pin"), Type.STRING, 0, 1, false), new Element(new QName("", "otherPin"), Type.STRING, 0, 1, false), new Element(new QName("", "newMoney"), Type.INT), new Element(new QName("", "location"), Type.INT) }), 1, 1, false);
    getChipLeadersOutput = new Element(getChipLeadersOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, -1, true) }), 1, 1, false);
    getChipLeadersInput = new Element(getChipLeadersInputName, complexType(new Element[] { new Element(new QName("", "myID"), Type.INT), new Element(new QName("", "otherPin"), Type.STRING, 0, 1, false) }), 1, 1, false);
    // The final member arg3 is an unbounded, nillable STRING list that carries the values array
    // from ipasok.
    ipasokInput = new Element(ipasokInputName, complexType(new Element[] { new Element(new QName("", "name"), Type.STRING, 0, 1, false), new Element(new QName("", "pin"), Type.STRING, 0, 1, false), new Element(new QName("", "codeType"), Type.INT), new Element(new QName("", "arg3"), Type.STRING, 0, -1, true) }), 1, 1, false);
    // userID is typed STRING here, so getOpponentName must pass a String in that position.
    getOpponentNameInput = new Element(getOpponentNameInputName, complexType(new Element[] { new Element(new QName("", "userID"), Type.STRING, 0, 1, false), new Element(new QName("", "otherPin"), Type.STRING, 0, 1, false) }), 1, 1, false);
    gameIsDemoModeOutput = new Element(gameIsDemoModeOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.BOOLEAN) }), 1, 1, false);
    validateSaglitOutput = new Element(validateSaglitOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, 1, false) }), 1, 1, false);
    getUserMoneyInput = new Element(getUserMoneyInputName, complexType(new Element[] { new Element(new QName("", "userID"), Type.INT), new Element(new QName("", "otherPin"), Type.STRING, 0, 1, false) }), 1, 1, false);
    validateUserOutput = new Element(validateUserOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.BOOLEAN) }), 1, 1, false);
    getUserMoneyOutput = new Element(getUserMoneyOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.INT) }), 1, 1, false);
    baguhinAngIsaOutput = new Element(baguhinAngIsaOutputName, complexType(new Element[0]), 1, 1, false);
    // An unbounded INT return member, so getOnlineNumbers receives a whole list in slot 0.
    getOnlineNumbersOutput = new Element(getOnlineNumbersOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.INT, 0, -1, true) }), 1, 1, false);
    validatePinInput = new Element(validatePinInputName, complexType(new Element[] { new Element(new QName("", "pin"), Type.STRING, 0, 1, false), new Element(new QName("", "newName"), Type.STRING, 0, 1, false), new Element(new QName("", "location"), Type.INT), new Element(new QName("", "offlineCounter"), Type.INT), new Element(new QName("", "oldMoney"), Type.INT) }), 1, 1, false);
    kabuuanInput = new Element(kabuuanInputName, complexType(new Element[] { new Element(new QName("", "name"), Type.STRING, 0, 1, false), new Element(new QName("", "pin"), Type.STRING, 0, 1, false) }), 1, 1, false);
    ipasokOutput = new Element(ipasokOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.INT) }), 1, 1, false);
    kuninAngIsaInput = new Element(kuninAngIsaInputName, complexType(new Element[] { new Element(new QName("", "name"), Type.STRING, 0, 1, false), new Element(new QName("", "pin"), Type.STRING, 0, 1, false), new Element(new QName("", "userID"), Type.INT) }), 1, 1, false);
    // The fifth member is named arg4 on the wire and carries the extra parameter of
    // validateSaglit.
    validateSaglitInput = new Element(validateSaglitInputName, complexType(new Element[] { new Element(new QName("", "pin"), Type.STRING, 0, 1, false), new Element(new QName("", "newName"), Type.STRING, 0, 1, false), new Element(new QName("", "location"), Type.INT), new Element(new QName("", "offlineCounter"), Type.INT), new Element(new QName("", "arg4"), Type.INT) }), 1, 1, false);
    baguhinAngIsaInput = new Element(baguhinAngIsaInputName, complexType(new Element[] { new Element(new QName("", "name"), Type.STRING, 0, 1, false), new Element(new QName("", "pin"), Type.STRING, 0, 1, false), new Element(new QName("", "userID"), Type.INT), new Element(new QName("", "newInfo"), Type.STRING, 0, 1, false) }), 1, 1, false);
    validatePinOutput = new Element(validatePinOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, 1, false) }), 1, 1, false);
    kuninAngIsaOutput = new Element(kuninAngIsaOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.STRING, 0, 1, false) }), 1, 1, false);
    // The BOOLEAN member newDemo uses the required two-argument form, so a value is always sent.
    tagapamahalaInput = new Element(tagapamahalaInputName, complexType(new Element[] { new Element(new QName("", "name"), Type.STRING, 0, 1, false), new Element(new QName("", "pin"), Type.STRING, 0, 1, false), new Element(new QName("", "newDemo"), Type.BOOLEAN) }), 1, 1, false);
    // Same repeated INT reply shape as getOnlineNumbersOutput, read by kabuuan as Integer[].
    kabuuanOutput = new Element(kabuuanOutputName, complexType(new Element[] { new Element(new QName("", "return"), Type.INT, 0, -1, true) }), 1, 1, false);
  }
}
