// The logged-in user, filled from the login reply
public class mkUser
{
	/**
	 * Empty until login; every request sends mLoginId and mPass.
	 */
	public String mLoginId = "";
	public String mPass = "";
	public int mStatus = 0;
	public String mComm = "";
	public String mLevel = "";
	public String mName = "";
	public String fPass = "";
}
