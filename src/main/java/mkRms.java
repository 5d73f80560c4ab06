import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Settings kept on the phone: one record store per key, holding one value.
 */
public class mkRms
{
	// Stores the value under the key, replacing any earlier one
	public void WriteOnce(String key, String value)
	{
		try
		{
			// The store is created if it does not exist.
			RecordStore rs = RecordStore.openRecordStore(key, true);
			byte[] data = value.getBytes("UTF-8");
			if (rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(rs.getNextRecordID() - 1, data, 0, data.length);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// The value stored under the key, "" when there is none
	public String GetRecords(String key)
	{
		try
		{
			// false makes a missing store throw RecordStoreNotFoundException, which returns "".
			RecordStore rs = RecordStore.openRecordStore(key, false);
			String value = "";
			if (rs.getNumRecords() > 0)
			{
				byte[] data = rs.getRecord(rs.getNextRecordID() - 1);
				// A record stored with no data reads back as null, so it gives "".
				if (data != null)
					value = new String(data, "UTF-8");
			}
			rs.closeRecordStore();
			return value;
		}
		catch (RecordStoreNotFoundException e)
		{
			return "";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
}
