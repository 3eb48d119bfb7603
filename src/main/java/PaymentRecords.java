import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;
import javax.microedition.rms.RecordStore;

public final class PaymentRecords 
{
	
	private static RecordStore openStore(String strCategory, String channelCode, String activationCode,String buttonKey,int i)
	{
		RecordStore recordstore = null;
		try 
		{
			recordstore = RecordStore.openRecordStore(
					buildStoreName(strCategory, channelCode, activationCode, buttonKey, i),
					 true,
					 1, true);
		} 
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return recordstore;
	}

	/**
	 * Build the store name used for persisted payment records.
	 */
	public static final String buildStoreName(String strCategory, String channelCode, String activationCode,String buttonKey,int i) 
	{
		activationCode = (activationCode == null || activationCode.length() == 0) ? "00" : activationCode;
        if (buttonKey != null) {
            buttonKey.length();
        }
        StringBuffer nameBuffer = new StringBuffer();
		nameBuffer.append("dcn");
		nameBuffer.append(strCategory);
		nameBuffer.append(channelCode);
		nameBuffer.append(activationCode);
		nameBuffer.append(i);

		return nameBuffer.toString();
	}

	/**
	 * Read stored payment state from the RMS store.
	 */
	public static final PaymentCodeInfo loadInfo(String category, String channelCode,
			String activationCode, String buttonKey, int i) {
		RecordStore store = openStore(category, channelCode, activationCode,
				buttonKey, i);
		if (store == null) {
			return null;
		}
		try {
			if (store.getNumRecords() == 0) {
				return null;
			}
			int size = store.getRecordSize(1);
			byte[] data = new byte[size];
			int length = store.getRecord(1, data, 0);
			ByteArrayInputStream byteStream = new ByteArrayInputStream(data, 0,
					length);
			DataInputStream dataStream = new DataInputStream(byteStream);
			PaymentCodeInfo info = new PaymentCodeInfo();
			int recordId = dataStream.readInt();
			info.state = recordId;
			if (recordId < i && data.length > 4) {
				info.amount = dataStream.readInt();
				info.number = dataStream.readUTF();
				info.content = dataStream.readUTF();
				info.channel = dataStream.readUTF();
				info.price = dataStream.readInt();
				info.serviceCode = dataStream.readUTF();
				info.message = dataStream.readUTF();
				info.confirmed = dataStream.readBoolean();
				info.retryCount = dataStream.readInt();
				info.timestamp = dataStream.readLong();
			}
			byteStream.close();
			dataStream.close();
			return info;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			try {
				store.closeRecordStore();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Persist payment state to the RMS store.
	 */
	public static final void saveInfo(PaymentCodeInfo info, String category,
			String channelCode, String activationCode, String buttonKey, int i) {
		RecordStore store = openStore(category, channelCode, activationCode,
				buttonKey, i);
		if (store == null) {
			return;
		}
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(byteStream);
			dataStream.writeInt(info.state);
			if (info.state < i) {
				dataStream.writeInt(info.amount);
				dataStream.writeUTF(info.number);
				dataStream.writeUTF(info.content);
				dataStream.writeUTF(info.channel);
				dataStream.writeInt(info.price);
				dataStream.writeUTF(info.serviceCode);
				dataStream.writeUTF(info.message);
				dataStream.writeBoolean(info.confirmed);
				dataStream.writeInt(info.retryCount);
				dataStream.writeLong(info.timestamp);
			}
			byte[] data = byteStream.toByteArray();
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				store.closeRecordStore();
			} catch (RecordStoreNotOpenException ex) {
				ex.printStackTrace();
			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			}
		}
	}
}
