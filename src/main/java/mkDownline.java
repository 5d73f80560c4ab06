import java.util.Vector;

/**
 * A member under the logged-in agent. The server sends member lists as one string: members are
 * separated by MEMBER_SEP and the fields of a member, id then name, by FIELD_SEP.
 */
public class mkDownline
{
	public static final String MEMBER_SEP = "|";
	public static final String FIELD_SEP = ",";

	public String mId = "";
	public String mName = "";

	// One member's record, as the member list holds it
	public void LoadBetCustomInfo(String info)
	{
		String[] field = mkCommon.Split(info, FIELD_SEP);
		// A record without FIELD_SEP is an id alone, and the name stays "".
		mId = field[0];
		if (field.length > 1) mName = field[1];
	}

	/**
	 * An inner class, so it is made from an mkDownline object: member.new Collection(text).
	 */
	public class Collection
	{
		public Vector mMembers = new Vector();

		public Collection()
		{
		}

		public Collection(String members)
		{
			Load(members);
		}

		private void Load(String members)
		{
			mMembers.removeAllElements();
			// An empty list gives no members, where Split would give one empty member.
			if (members.equals(""))
				return;
			String[] member = mkCommon.Split(members, MEMBER_SEP);
			for (int i = 0; i < member.length; i++)
			{
				mkDownline d = new mkDownline();
				d.LoadBetCustomInfo(member[i]);
				mMembers.addElement(d);
			}
		}

		// member.jsp, member3.jsp and transferMember.jsp all answer a member list
		public void Load2(String members)
		{
			Load(members);
		}

		public void Load3(String members)
		{
			Load(members);
		}

		public void Load4(String members)
		{
			Load(members);
		}

		public boolean IsEmpty()
		{
			return mMembers.size() == 0;
		}
	}
}
