/*
 * Backs up the phone's PIM contact list to a file on the last listed file-system root, and
 * restores contacts from a file the user picks. A registration code lifts a ten-contact export
 * limit. startApp shows the main form and reports registration state from the code kept in the
 * record store. commandAction routes commands by the displayable they came from. Screens and
 * commands are built lazily by getter methods and cached in fields, so each visit reuses the same
 * instance. Export and import run as tasks on WaitScreens that return to the main form, and both
 * tasks write their results into the shared status item.
 */
package hello;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.rms.RecordStore;

import org.netbeans.microedition.lcdui.WaitScreen;
import org.netbeans.microedition.lcdui.pda.FileBrowser;
import org.netbeans.microedition.util.SimpleCancellableTask;

public class HelloMIDlet extends MIDlet implements CommandListener {

    /**
     * Set by pauseApp so that the next startApp calls resumeMIDlet instead of rebuilding the start
     * screen.
     */
    private boolean paused = false;
    private Command importCommand;
    private Command exportCommand;
    private Command exitCommand;
    private Command backCommand;
    private Command cancelCommand;
    private Command exitCommand2;
    private Command registerCommand;
    private Command okCommand;
    /**
     * A separate Cancel instance, attached only to the registration text box.
     */
    private Command textBoxCancelCommand;
    private Form mainForm;
    private StringItem featureItem;
    private StringItem statusItem;
    /**
     * The import task reads its selected file, so the import must start from this browser.
     */
    private FileBrowser fileBrowser;
    private WaitScreen exportScreen;
    private WaitScreen importScreen;
    private TextBox codeBox;
    /**
     * Each task is attached to its WaitScreen once, when that screen is first built.
     */
    private SimpleCancellableTask exportTask;
    private SimpleCancellableTask importTask;
    private Image waitImage;

    /**
     * The HelloMIDlet constructor.
     */
    public HelloMIDlet() {
    }

    /**
     * Called when MIDlet is started.
     */
    public void startMIDlet() {
        // getForm must run before the status text is set, because it is what creates statusItem.
        switchDisplayable(null, getForm());
//判断注册码是否正确
        if (checkCode(getCode())) {
            statusItem.setText("欢迎使用，已注册！");
        } else {
            statusItem.setText("欢迎使用，未注册！\nwww.vendor.example/phone.asp");
        }
    }

    /**
     * Called when MIDlet is resumed.
     */
    public void resumeMIDlet() {
    }

    /**
     * Switches a current displayable in a display.
     * The display instance is taken from getDisplay() method.
     * This method is used by all actions in the design for switching displayable.
     * @param nextDisplayable the Displayable to be set
     * @param alert the Alert which is to be set
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            // The alert is shown first, and nextDisplayable becomes current once the alert is
            // dismissed.
            display.setCurrent(alert, nextDisplayable);
        }
    }

    /**
     * 获取保存文件
     */
    public FileConnection getSaveFile(String defaultPath) {
        // Each root name overwrites defaultPath, so the argument survives only when no root is
        // listed; otherwise the last root wins.
        Enumeration roots = FileSystemRegistry.listRoots();
        while (roots.hasMoreElements()) {
            defaultPath = (String) roots.nextElement();
            //这里只获取了列表中最后一个名字
        }
        FileConnection fileConnection = null;
        try {
            // 文件名随便起个名字
            String saveFileName = defaultPath + "contact.dat";
            fileConnection = (FileConnection) Connector.open("file:///" + saveFileName);
            // FileConnection.create throws if the file already exists, so any earlier backup is
            // removed first.
            if (fileConnection.exists()) { // 若文件存在则删掉
                fileConnection.delete();
            }
            fileConnection.create(); // 创建文件

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null if Connector.open failed, or an open connection if a later step failed.
        return fileConnection;
    }

    /**
     * Returns the index of the field's first value whose attributes include attribute, or -1
     * (getString then throws) when the contact has none.
     */
    private int indexOf(Contact c, int field, int attribute) {
        for (int i = 0; i < c.countValues(field); i++) {
            // Attributes are a bit mask, so a value tagged both HOME and MOBILE matches a search
            // for either one.
            if ((c.getAttributes(field, i) & attribute) != 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Called by a system to indicated that a command has been invoked on a particular displayable.
     * @param command the Command that was invoked
     * @param displayable the Displayable on which the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {
        // Commands are matched by identity against the cached instances, so each getter must keep
        // returning the same object.
        if (displayable == mainForm) {
            if (command == exportCommand) {
                // Showing the wait screen is what runs its attached export task; nothing else here
                // starts it.
                switchDisplayable(null, getExportScreen());
                return;
            } else if (command == importCommand) {
                switchDisplayable(null, getOpenFileBrowser());
                return;
            } else if (command == registerCommand) {
                switchDisplayable(null, getTextBox());
                return;
            } else if (command == exitCommand) {
                exitMIDlet();
                return;
            }
        } else if (displayable == fileBrowser) {
            // Selecting a file moves to the import wait screen, whose task reads
            // fileBrowser.getSelectedFile().
            if (command == FileBrowser.SELECT_FILE_COMMAND) {
                switchDisplayable(null, getImportScreen());
                return;
            } else if (command == cancelCommand) {

                switchDisplayable(null, getForm());
                return;
            }
        } else if (displayable == codeBox) {
            if (command == textBoxCancelCommand) {
                switchDisplayable(null, getForm());
                return;
            } else if (command == okCommand) {
                // The code is stored only if it passes the check, and the user returns to the main
                // form either way.
                if (checkCode(codeBox.getString())) {
                    saveCode(codeBox.getString());
                    statusItem.setText("注册成功！");
                } else {
                    statusItem.setText("错误注册码！");
                }
                switchDisplayable(null, getForm());
                return;
            }
        } else if (displayable == exportScreen) {
            // Success and failure both lead back to the main form; on success the task has already
            // written the status text.
            if (command == WaitScreen.FAILURE_COMMAND) {
                switchDisplayable(null, getForm());
                return;
            } else if (command == WaitScreen.SUCCESS_COMMAND) {
                switchDisplayable(null, getForm());
                return;
            }
        } else if (displayable == importScreen) {
            // Same handling as export: both outcomes return to the main form, and the task sets
            // any result text.
            if (command == WaitScreen.FAILURE_COMMAND) {
                switchDisplayable(null, getForm());
                return;
            } else if (command == WaitScreen.SUCCESS_COMMAND) {
                switchDisplayable(null, getForm());
                return;
            }
        }
    }

    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand;
    }

    /**
     * Returns an initiliazed instance of form component.
     * @return the initialized component instance
     */
    public Form getForm() {
        if (mainForm == null) {
            // Building the form also creates featureItem and statusItem, which the rest of the
            // class writes to.
            mainForm = new Form("Contact Star", new Item[]{getFeatureItem(), getStatusItem()});
            mainForm.addCommand(getExitCommand());
            mainForm.addCommand(getImport());
            mainForm.addCommand(getExport());
            mainForm.addCommand(getRegister());
            mainForm.setCommandListener(this);
        }
        return mainForm;
    }

    /**
     * Returns an initiliazed instance of featureItem component.
     * @return the initialized component instance
     */
    public StringItem getFeatureItem() {
        if (featureItem == null) {
            featureItem = new StringItem("功能介绍", "从备份文件导入你的通讯录\n或者对通讯录导出做备份以便导入到其他手机", Item.HYPERLINK);
            featureItem.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_VCENTER);
        }
        return featureItem;
    }

    /**
     * Returns an initiliazed instance of import component.
     * @return the initialized component instance
     */
    public Command getImport() {
        if (importCommand == null) {
            importCommand = new Command("导入", Command.SCREEN, 0);
        }
        return importCommand;
    }

    /**
     * Returns an initiliazed instance of export component.
     * @return the initialized component instance
     */
    public Command getExport() {
        if (exportCommand == null) {
            exportCommand = new Command("导出", Command.SCREEN, 0);
        }
        return exportCommand;
    }

    /**
     * Returns an initiliazed instance of openFileBrowser component.
     * @return the initialized component instance
     */
    public FileBrowser getOpenFileBrowser() {
        if (fileBrowser == null) {
            fileBrowser = new FileBrowser(getDisplay());
            fileBrowser.setTitle("openFileBrowser");
            fileBrowser.setCommandListener(this);
            fileBrowser.addCommand(FileBrowser.SELECT_FILE_COMMAND);
            fileBrowser.addCommand(getCancelCommand());
        }
        return fileBrowser;
    }

    /**
     * Returns an initiliazed instance of back component.
     * @return the initialized component instance
     */
    public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 0);
        }
        return backCommand;
    }

    /**
     * Returns an initiliazed instance of cancel component.
     * @return the initialized component instance
     */
    public Command getCancelCommand() {
        if (cancelCommand == null) {
            cancelCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return cancelCommand;
    }

    /**
     * Returns an initiliazed instance of exitCommand2 component.
     * @return the initialized component instance
     */
    public Command getExitCommand1() {
        if (exitCommand2 == null) {
            exitCommand2 = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand2;
    }

    /**
     * Returns an initiliazed instance of exportScreen component.
     * @return the initialized component instance
     */
    public WaitScreen getExportScreen() {
        if (exportScreen == null) {
            exportScreen = new WaitScreen(getDisplay());
            exportScreen.setTitle("导出进行中");
            exportScreen.setCommandListener(this);
            exportScreen.setImage(getWaitImage());
            exportScreen.setText("操作中，请稍候！");
            // The task is bound once, so every later visit to this cached screen runs the same
            // export task again.
            exportScreen.setTask(getExportTask());
        }
        return exportScreen;
    }

    /**
     * Returns an initiliazed instance of exportTask component.
     * @return the initialized component instance
     */
    public SimpleCancellableTask getExportTask() {
        if (exportTask == null) {
            exportTask = new SimpleCancellableTask();
            exportTask.setExecutable(new org.netbeans.microedition.util.Executable() {
                public void execute() throws Exception {


//获取保存文件
                    FileConnection fs = null;
                    // Stays empty if no root is listed, leaving a path that is just the file name.
                    String savePath = "";
                    Enumeration roots = FileSystemRegistry.listRoots();
                    // Only the last root survives this loop, just as in getSaveFile.
                    while (roots.hasMoreElements()) {
                        savePath = (String) roots.nextElement();
                        //这里只获取了列表中最后一个名字
                    }
                    try {
                        // 文件名随便起个名字
                        savePath = savePath + "contact.dat";
                        fs = (FileConnection) Connector.open("file:///" + savePath);
                        if (fs.exists()) { // 若文件存在则删掉
                            fs.delete();
                        }
                        fs.create(); // 创建文件

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrowing makes the task fail, so the WaitScreen ends with its failure
                        // command.
                        throw e;
                    }


                    // Checked only after the file has been created; when the file API property is
                    // absent, the task returns without exporting.
                    String version = System.getProperty("microedition.io.file.FileConnection.version");
                    if (version == null) {
                        System.out.println("cannot control fileSystem!");
                        return;
                    }
                    // A null PIM version sends control to the else branch, which shows an error
                    // alert.
                    String pim = System.getProperty("microedition.pim.version");
                    if (pim != null) {
                        PIM p = PIM.getInstance();
                        ContactList cl = null;
                        try {
                            cl = (ContactList) p.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
                        } catch (PIMException e) {
                            e.printStackTrace();
                            throw e;
                        } catch (SecurityException e) {
                            e.printStackTrace();
                            throw e;
                        }
                        try {
                            Enumeration en = cl.items();
                            CContats cContats = new CContats();
                            int i = 0;
                            // Registration is read once, before the loop, so the limit holds for
                            // the whole export.
                            String registerName = getCode();
                            boolean isregister = checkCode(registerName);
                            // 未注册时最多导出10条
                            while (en.hasMoreElements() && (isregister || i <= 9)) {
                                Contact c = (Contact) en.nextElement();
                                CContact cContact = new CContact();
                                //获取手机信息
                                if (cl.isSupportedField(Contact.TEL)) {  //假如支持電話字段
                                    if (cl.isSupportedAttribute(Contact.TEL, Contact.ATTR_HOME)) {

                                        try {
                                            cContact.setH_tel(c.getString(Contact.TEL, indexOf(c, Contact.TEL, Contact.ATTR_HOME)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (cl.isSupportedAttribute(Contact.TEL, Contact.ATTR_WORK)) {
                                        try {
                                            cContact.setW_tel(c.getString(Contact.TEL, indexOf(c, Contact.TEL, Contact.ATTR_WORK)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (cl.isSupportedAttribute(Contact.TEL, Contact.ATTR_MOBILE)) {
                                        try {
                                            cContact.setM_tel(c.getString(Contact.TEL, indexOf(c, Contact.TEL, Contact.ATTR_MOBILE)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (cl.isSupportedAttribute(Contact.TEL, Contact.ATTR_FAX)) {
                                        try {
                                            cContact.setF_tel(c.getString(Contact.TEL, indexOf(c, Contact.TEL, Contact.ATTR_FAX)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                try {
                                    if (cl.isSupportedField(Contact.NOTE)) { // 假如支持備註字段
                                        // Only the first NOTE value is taken.
                                        cContact.setNote(c.getString(Contact.NOTE, 0));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (cl.isSupportedField(Contact.BIRTHDAY)) {//假如支持生日字段
                                        // getDate returns the birthday as a long date value.
                                        cContact.setBirthday(c.getDate(Contact.BIRTHDAY, 0));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Home and work addresses are picked by attribute through
                                    // indexOf, each guarded separately so one missing address does
                                    // not drop the other.
                                    if (cl.isSupportedField(Contact.FORMATTED_ADDR) && cl.isSupportedAttribute(Contact.FORMATTED_ADDR, Contact.ATTR_HOME)) {//假如支持地址字段
                                        cContact.setAddr_home(c.getString(Contact.FORMATTED_ADDR, indexOf(c, Contact.FORMATTED_ADDR, Contact.ATTR_HOME)));
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                                try {
                                    if (cl.isSupportedField(Contact.FORMATTED_ADDR) && cl.isSupportedAttribute(Contact.FORMATTED_ADDR, Contact.ATTR_WORK)) {//假如支持地址字段
                                        cContact.setAddr_work(c.getString(Contact.FORMATTED_ADDR, indexOf(c, Contact.FORMATTED_ADDR, Contact.ATTR_WORK)));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (cl.isSupportedField(Contact.FORMATTED_NAME)) {//假如支持名字
                                        cContact.setFormated_name(c.getString(Contact.FORMATTED_NAME, 0));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cl.isSupportedField(Contact.NAME)) {//假如支持名字字段,若無姓/名,會拋出異常,故用try包起
                                    try {
                                        cl.stringArraySize(Contact.NAME);
                                        // The NAME array is indexed by the NAME_FAMILY and
                                        // NAME_GIVEN constants; empty slots are null and are
                                        // stored as empty strings.
                                        String name[] = c.getStringArray(Contact.NAME, 0);
                                        if (cl.isSupportedAttribute(Contact.NAME, Contact.NAME_FAMILY)) {
                                            // The family name goes to setFirstname and the given
                                            // name to setLastname.
                                            cContact.setFirstname(name[Contact.NAME_FAMILY] == null ? "" : name[Contact.NAME_FAMILY]); // 取出姓
                                        }
                                        if (cl.isSupportedAttribute(Contact.NAME, Contact.NAME_GIVEN)) {
                                            cContact.setLastname(name[Contact.NAME_GIVEN] == null ? "" : name[Contact.NAME_GIVEN]);//取出名
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                try {
                                    if (cl.isSupportedField(Contact.EMAIL)) {//假如支持email字段
                                        cContact.setEmail(c.getString(Contact.EMAIL, 0) == null ? "" : c.getString(Contact.EMAIL, 0));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                cContats.addContact(cContact);
                                i++;
                                // Refreshes the wait screen after every contact to show the
                                // running count.
                                exportScreen.setText("已读取:" + String.valueOf(i));
                            }
                            // Reading is done here and all data now lives in cContats; the list is
                            // closed before the file is written.
                            cl.close();
                            exportScreen.setText("开始写文件...");
                            // exportCT receives both the created file and the wait screen, and the
                            // file is closed after it returns.
                            cContats.exportCT(fs, exportScreen);
                            fs.close();
                            if (isregister) {
                                statusItem.setText("操作成功，共导出：" + String.valueOf(i) + ",\n保存到：" + savePath);
                            } else {
                                // Unregistered exports add a note about the ten-contact limit to
                                // the same success message.
                                statusItem.setText("操作成功，共导出：" + String.valueOf(i) + ",\n保存到：" + savePath + "\n未注册版本，只能导出10条 " + ",注册请到：\nwww.vendor.example/phone.asp");
                            }
                        } catch (IOException e) {
                            //打开文件是错误！
                            e.printStackTrace();
                            throw e;
                        } catch (PIMException e) {
                            //没有权限读取通讯录！
                            e.printStackTrace();

                            throw e;
                        } catch (SecurityException e) {
                            e.printStackTrace();
                            throw e;
                        }

                    } else {
                        // Without PIM, an error alert that never times out replaces the wait
                        // screen, and the task returns normally.
                        Alert a = new Alert("Error", "PIM not supported!", null,
                                AlertType.ERROR);
                        a.setTimeout(Alert.FOREVER);
                        getDisplay().setCurrent(a);
                        //PIM模块不执行！
                        return;
                    }

                }
            });
        }
        return exportTask;
    }

    /**
     * Returns an initiliazed instance of importScreen component.
     * @return the initialized component instance
     */
    public WaitScreen getImportScreen() {
        if (importScreen == null) {
            importScreen = new WaitScreen(getDisplay());
            importScreen.setTitle("导入进行中");
            importScreen.setCommandListener(this);
            importScreen.setImage(getWaitImage());
            importScreen.setText("操作中，请稍候！");
            importScreen.setTask(getImportTask());
        }
        return importScreen;
    }

    /**
     * Returns an initiliazed instance of importTask component.
     * @return the initialized component instance
     */
    public SimpleCancellableTask getImportTask() {
        if (importTask == null) {
            importTask = new SimpleCancellableTask();
            importTask.setExecutable(new org.netbeans.microedition.util.Executable() {
                public void execute() {
                    try {
                        CContats cContats = new CContats();
                        // The file comes from the browser shown just before this screen, and its
                        // connection is closed once importCT returns.
                        FileConnection selectedFile = fileBrowser.getSelectedFile();
                        // importCT returns the number of contacts read, and that count is shown in
                        // the status.
                        int readTotal = cContats.importCT(selectedFile, importScreen);
                        selectedFile.close();

                        statusItem.setText("操作成功，共导入：" + String.valueOf(readTotal));
                    } catch (IOException e) {
                        // An IOException is only logged; execute returns normally, so the wait
                        // screen still takes its success path.
                        e.printStackTrace();
                    }


                }
            });
        }
        return importTask;
    }

    /**
     * Returns an initiliazed instance of waitImage component.
     * @return the initialized component instance
     */
    public Image getWaitImage() {
        if (waitImage == null) {
            try {
                // If loading fails, waitImage stays null and the load is tried again on the next
                // call.
                waitImage = Image.createImage("/PixOS 3.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return waitImage;
    }

    /**
     * Returns an initiliazed instance of statusItem component.
     * @return the initialized component instance
     */
    public StringItem getStatusItem() {
        if (statusItem == null) {
            statusItem = new StringItem("状态：", "请选择操作命令！");
        }
        return statusItem;
    }

    /**
     * Returns an initiliazed instance of register component.
     * @return the initialized component instance
     */
    public Command getRegister() {
        if (registerCommand == null) {
            registerCommand = new Command("注册", Command.SCREEN, 0);
        }
        return registerCommand;
    }

    /**
     * Returns an initiliazed instance of codeBox component.
     * @return the initialized component instance
     */
    public TextBox getTextBox() {
        if (codeBox == null) {
            // Allows up to 100 characters of any input, though checkCode accepts only codes of
            // exactly 11.
            codeBox = new TextBox("注册码", null, 100, TextField.ANY);
            codeBox.addCommand(getOkCommand());
            codeBox.addCommand(getCancelCommand1());
            codeBox.setCommandListener(this);
        }
        return codeBox;
    }

    /**
     * Returns an initiliazed instance of okCommand component.
     * @return the initialized component instance
     */
    public Command getOkCommand() {
        if (okCommand == null) {
            okCommand = new Command("Ok", Command.OK, 0);
        }
        return okCommand;
    }

    /**
     * Returns an initiliazed instance of textBoxCancelCommand component.
     * @return the initialized component instance
     */
    public Command getCancelCommand1() {
        if (textBoxCancelCommand == null) {
            textBoxCancelCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return textBoxCancelCommand;
    }

    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Called when MIDlet is started.
     * Checks whether the MIDlet have been already started and initialize/starts or resumes the MIDlet.
     */
    public void startApp() {
        // startMIDlet runs only on first start; a start after pauseApp calls the empty
        // resumeMIDlet, so the current screen is left as it was.
        if (paused) {
            resumeMIDlet();
        } else {
            startMIDlet();
        }
        paused = false;
    }

    /**
     * Called when MIDlet is paused.
     */
    public void pauseApp() {
        paused = true;
    }

    /**
     * Called to signal the MIDlet to terminate.
     * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all resources has to be released.
     */
    public void destroyApp(boolean unconditional) {
    }

    //生成注册码
    public String createCode() {

        String registerName = "";
        Random r = new Random();
        // Digits of this random long at indexes 1, 2, 4, 6, 9 and 10 become the six seed digits of
        // the code.
        long a = r.nextLong();
        String temp = String.valueOf(a);
        temp = String.valueOf(temp.charAt(1)) + String.valueOf(temp.charAt(2)) + String.valueOf(temp.charAt(4)) + String.valueOf(temp.charAt(6)) + String.valueOf(temp.charAt(9)) + String.valueOf(temp.charAt(10));
        Integer i = Integer.valueOf(temp);
        int iTemp = i.intValue();
        // The seed is multiplied by the same constant that checkCode uses.
        iTemp = iTemp * 90224;
        temp = String.valueOf(iTemp);
        // Five digits at indexes 2 to 6 of the product become the check digits.
        temp = temp.substring(2, 7);
        // Check digits go to code positions 0, 3, 5, 7 and 8 and seed digits to 1, 2, 4, 6, 9 and
        // 10, giving the 11-character layout that checkCode splits apart.
        registerName = String.valueOf(temp.charAt(0)) + String.valueOf(a).charAt(1) + String.valueOf(a).charAt(2) + String.valueOf(temp.charAt(1)) + String.valueOf(a).charAt(4) + String.valueOf(temp.charAt(2))
                + String.valueOf(a).charAt(6) + String.valueOf(temp.charAt(3)) + String.valueOf(temp.charAt(4)) + String.valueOf(a).charAt(9) + String.valueOf(a).charAt(10);
        return registerName;

    }

    //验证注册码
    public boolean checkCode(String code) {
        try {
            // A null code throws here and the catch returns false; otherwise the length must be
            // exactly 11.
            if (code.compareTo("") == 0 || code.length() != 11) {
                return false;
            }
            // temp gathers the six seed digits and temp1 the five check digits, mirroring the
            // layout built by createCode.
            String temp = String.valueOf(code.charAt(1)) + String.valueOf(code.charAt(2)) + String.valueOf(code.charAt(4)) + String.valueOf(code.charAt(6)) + String.valueOf(code.charAt(9)) + String.valueOf(code.charAt(10));
            String temp1 = String.valueOf(code.charAt(0)) + String.valueOf(code.charAt(3)) + String.valueOf(code.charAt(5)) + String.valueOf(code.charAt(7)) + String.valueOf(code.charAt(8));
            // Non-digit characters make Integer.valueOf throw, which the catch turns into false.
            Integer i = Integer.valueOf(temp);
            int iTemp = i.intValue();
            iTemp = iTemp * 90224;
            temp = String.valueOf(iTemp);
            // Example: seed digits "000020" give 20, times 90224 is 1804480, and indexes 2 to 6
            // give "04480", which must equal temp1.
            temp = temp.substring(2, 7);
            if (temp.compareTo(temp1) == 0) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    //获取注册码
    public String getCode() {
        RecordStore recordStore = null;
        String registerName = "";
        try {
            // The store is created if absent; an empty store makes getRecord(1) throw, so an empty
            // string is returned.
            recordStore = RecordStore.openRecordStore("CODE", true);
            byte[] n = recordStore.getRecord(1);
            char c[] = new char[11];
            // Exactly 11 bytes are copied, the length checkCode requires; a shorter record throws
            // and yields an empty string.
            for (int i = 0; i < 11; i++) {
                c[i] = (char) n[i];
            }
            registerName = String.valueOf(c);
            recordStore.closeRecordStore();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return registerName;
    }

    //保存注册码
    public boolean saveCode(String code) {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("CODE", true);
            byte[] n = code.getBytes();
            // addRecord appends a new record, while getCode always reads record id 1, the first
            // one saved.
            recordStore.addRecord(n, 0, code.length());
            recordStore.closeRecordStore();

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
