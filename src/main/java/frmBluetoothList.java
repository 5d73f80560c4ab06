/*
 * Lists nearby Bluetooth devices so the user can choose the receipt printer. The constructor shows
 * the list and starts an inquiry. Each device found goes into mDevices at the same index as its
 * row, so a selected row maps back to its RemoteDevice. Selecting a row cancels the inquiry and
 * searches that device for the serial port service. The first connection URL found is stored as
 * the printer address, and a notice names the device.
 */
import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The printer setting: lists the Bluetooth devices nearby; picking one looks up its serial port
 * service and keeps that address as the printer.
 */
public class frmBluetoothList extends List implements DiscoveryListener
{
	/**
	 * 0x1101 is the short UUID of the Bluetooth Serial Port Profile service class.
	 */
	private static final UUID SERIAL_PORT = new UUID(0x1101);

	SDK168 Sys;
	Displayable PreScreen;
	Displayable CurrentPage;
	DiscoveryAgent mAgent;
	/**
	 * Index i holds the device shown in list row i; Search clears both together, so the indexes
	 * stay matched.
	 */
	Vector mDevices = new Vector();
	String mUrl;
	Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
	Command cmdSearch = new Command(mkSystem.Language.Current[53], Command.ITEM, 2);

	public frmBluetoothList(SDK168 lsdk, Displayable previous)
	{
		super(mkSystem.Language.Current[22], List.IMPLICIT);
		Sys = lsdk;
		PreScreen = previous;
		CurrentPage = this;
		addCommand(cmdBack);
		addCommand(cmdSearch);
		setCommandListener(new CommandListener()
		{
			public void commandAction(Command c, Displayable d)
			{
				if (c == cmdBack)
				{
					if (mAgent != null)
						mAgent.cancelInquiry(frmBluetoothList.this);
					mkSystem.Dpy(Sys, PreScreen);
				}
				else if (c == cmdSearch)
				{
					Search();
				}
				else if (c == List.SELECT_COMMAND && getSelectedIndex() >= 0)
				{
					mAgent.cancelInquiry(frmBluetoothList.this);
					// Cleared so that servicesDiscovered keeps only the first record of this
					// search, and serviceSearchCompleted can tell that nothing was found.
					mUrl = null;
					try
					{
						mAgent.searchServices(null, new UUID[]{SERIAL_PORT}, (RemoteDevice)mDevices.elementAt(getSelectedIndex()), frmBluetoothList.this);
					}
					catch (Exception e)
					{
						Error(e.toString());
					}
				}
			}
		});
		mkSystem.Dpy(lsdk, this);
		Search();
	}

	private void Search()
	{
		deleteAll();
		mDevices.removeAllElements();
		// The title shows the wait text while the inquiry runs; inquiryCompleted or a failed start
		// puts the printer setting title back.
		setTitle(mkSystem.Language.Current[152]);
		try
		{
			mAgent = LocalDevice.getLocalDevice().getDiscoveryAgent();
			mAgent.startInquiry(DiscoveryAgent.GIAC, this);
		}
		catch (Exception e)
		{
			setTitle(mkSystem.Language.Current[22]);
			Error(e.toString());
		}
	}

	private void Error(String text)
	{
		mkSystem.Dpy(Sys, new Msgbox(mkSystem.Language.Current[8], text, "ERROR"), CurrentPage);
	}

	public void deviceDiscovered(RemoteDevice device, DeviceClass cod)
	{
		String name;
		try
		{
			// false asks for the name without forcing a new query to the device; when that fails,
			// the row shows the Bluetooth address instead.
			name = device.getFriendlyName(false);
		}
		catch (Exception e)
		{
			name = device.getBluetoothAddress();
		}
		mDevices.addElement(device);
		append(name, mkImage.Create("/images/search_printer.png"));
	}

	public void inquiryCompleted(int discType)
	{
		setTitle(mkSystem.Language.Current[22]);
		// Only an inquiry that finished normally with no devices tells the user there is no data;
		// a cancelled or failed inquiry shows nothing.
		if (discType == INQUIRY_COMPLETED && mDevices.size() == 0)
			mkSystem.Dpy(Sys, new Msgbox(mkSystem.Language.Current[45], mkSystem.Language.Current[127], "INFO"), CurrentPage);
	}

	public void servicesDiscovered(int transID, ServiceRecord[] records)
	{
		if (mUrl == null && records.length > 0)
			mUrl = records[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
	}

	public void serviceSearchCompleted(int transID, int respCode)
	{
		// No serial port record came back for the chosen device, so the stored printer address is
		// left unchanged.
		if (mUrl == null)
		{
			Error(mkSystem.Language.Current[127]);
			return;
		}
		mkPrinter.SetUrl(mUrl);
		// getSelectedIndex still points to the row that started the service search, so the notice
		// names that device, with PreScreen given as the screen that follows.
		mkSystem.Dpy(Sys, new Msgbox(mkSystem.Language.Current[45], mkSystem.Language.Current[155] + ": " + getString(getSelectedIndex()), "INFO"), PreScreen);
	}
}
