// A stand-in for the agent's web server, written from the app's calls; used by the README start command and the tests.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Answers the app's requests from what it keeps in memory: users and their members, host codes,
 * hot tips and help text read from the seed file, and the orders placed since it started. Every
 * request arrives through the JVM proxy settings, so the request URI is absolute; the host only
 * matters for the host lookup.
 */
public class AgentServer
{
	static final String LOOKUP_HOST = "hosts.lookup.example";
	static final String BET_FORMATS = "4D,3D";
	// A bet line may start with the format row's marks, as the app's first editable row does
	static final String BET_LINE = "[#+D]*[0-9]{3,4}([#*+][0-9]{1,6})+";
	static final String PHONE_LINE = "[0-9]{8,}";

	static class User
	{
		String id, pass, level, upline, currencies, sms, transfer, name, session = "";
	}

	static class Order
	{
		int id, total;
		String pageNo, account, currency, phone, content, status = "1";
		List<String> rows;
		LocalDate drawDate, betDate;
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> hosts = new HashMap<String, String>();
	private final Map<String, String> tips = new HashMap<String, String>();
	private final List<Order> orders = new ArrayList<Order>();
	private final Random random = new Random();
	private String help = "", news = "";
	private int nextOrderId = 100001, nextPage = 1;
	private HttpServer server;

	public static AgentServer start(int port, String dataFile)
	{
		AgentServer s = new AgentServer();
		try
		{
			s.load(dataFile);
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	public static void main(String[] args)
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		String data = args.length > 1 ? args[1] : "stubs/agent-data.txt";
		AgentServer s = start(port, data);
		System.out.println("AgentServer listening on 127.0.0.1:" + s.getPort());
	}

	// ---- seed data

	private void load(String file) throws IOException
	{
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8))
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split(" +", 2);
			String rest = f.length > 1 ? f[1] : "";
			if (f[0].equals("user"))
			{
				String[] u = rest.split(" +", 8);
				User user = new User();
				user.id = u[0];
				user.pass = u[1];
				user.level = u[2];
				user.upline = dash(u[3]);
				user.currencies = u[4];
				user.sms = u[5];
				user.transfer = u[6];
				user.name = u.length > 7 ? u[7] : u[0];
				users.put(user.id, user);
			}
			else if (f[0].equals("host") || f[0].equals("tip"))
			{
				String[] kv = rest.split(" +", 2);
				String value = kv.length > 1 ? text(kv[1]) : "";
				if (f[0].equals("host"))
					hosts.put(dash(kv[0]), value);
				else
					tips.put(kv[0].toLowerCase(), value);
			}
			else if (f[0].equals("help"))
				help = text(rest);
			else if (f[0].equals("news"))
				news = text(rest);
		}
	}

	private static String dash(String s)
	{
		return s.equals("-") ? "" : s;
	}

	private static String text(String s)
	{
		return s.replace("\\n", "\n");
	}

	// ---- HTTP

	private synchronized void handle(HttpExchange ex) throws IOException
	{
		String reply;
		try
		{
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null ? "" : uri.getPath();
			path = path.substring(path.lastIndexOf('/') + 1);
			reply = answer(uri.getHost(), path, parseQuery(uri.getRawQuery()));
		}
		catch (RuntimeException e)
		{
			reply = "0;Server error";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	// Splits on '&' then the first '='; only %XX is decoded, a '+' stays a '+'
	static Map<String, String> parseQuery(String raw)
	{
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String part : raw.split("&"))
		{
			if (part.isEmpty())
				continue;
			int eq = part.indexOf('=');
			String key = eq < 0 ? part : part.substring(0, eq);
			q.put(decode(key), eq < 0 ? "" : decode(part.substring(eq + 1)));
		}
		return q;
	}

	static String decode(String s)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0)
			{
				bytes.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
				i += 2;
			}
			else
			{
				byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				bytes.write(b, 0, b.length);
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(char c)
	{
		return Character.digit(c, 16);
	}

	private static String get(Map<String, String> q, String key)
	{
		String v = q.get(key);
		return v == null ? "" : v;
	}

	// ---- requests

	private String answer(String host, String path, Map<String, String> q)
	{
		if (path.equals("hosts.jsp") && (host == null || host.equalsIgnoreCase(LOOKUP_HOST)))
			return lookupHost(get(q, "code"));
		if (path.equals("loginIP2.jsp"))
			return login(q);
		if (!Arrays.asList("orderIP1.jsp", "voidResitIP2.jsp", "findIP4.jsp", "findIP5.jsp",
				"findIP6.jsp", "findIP7.jsp", "findIP8.jsp", "findIP9.jsp", "rebuyIP.jsp",
				"findIP11.jsp", "meanIP.jsp", "hotnumber.jsp", "help.jsp", "transferMember.jsp",
				"member.jsp", "member3.jsp", "changePassword.jsp").contains(path))
			return "0;Unknown request";
		User u = checkUser(q);
		if (u == null)
			return "0;Wrong ID or password";
		switch (path)
		{
			case "orderIP1.jsp": return order(u, q);
			case "voidResitIP2.jsp": return voidOrder(u, get(q, "orderId"));
			case "meanIP.jsp": return tip(get(q, "number"));
			case "hotnumber.jsp": return hotNumbers();
			case "help.jsp": return "1;1;" + clean(help);
			case "changePassword.jsp": return changePassword(u, get(q, "oldPass"), get(q, "newPass"));
			case "transferMember.jsp": case "member.jsp": case "member3.jsp": return memberList(u);
			default: return report(u, path, q);
		}
	}

	private String lookupHost(String code)
	{
		String domain;
		try
		{
			domain = hosts.get(new String(Base64.getDecoder().decode(code.trim()), StandardCharsets.UTF_8));
		}
		catch (IllegalArgumentException e)
		{
			domain = null;
		}
		return domain == null ? "-1" : domain;
	}

	private User checkUser(Map<String, String> q)
	{
		User u = users.get(get(q, "user"));
		return u != null && u.pass.equals(get(q, "pass")) ? u : null;
	}

	private String login(Map<String, String> q)
	{
		User u = checkUser(q);
		if (u == null)
			return "0;Wrong ID or password";
		u.session = String.format("%016X", random.nextLong());
		String[] f = { "1", "1", u.session, u.level, clean(u.name), memberString(u), drawDate(today()),
				"#", "1", "0", u.currencies, "50", "0", u.transfer, BET_FORMATS, u.sms, "0", clean(news) };
		return String.join(";", f);
	}

	private List<User> members(User u)
	{
		List<User> list = new ArrayList<User>();
		for (User m : users.values())
			if (m.upline.equals(u.id))
				list.add(m);
		return list;
	}

	private String memberString(User u)
	{
		List<String> list = new ArrayList<String>();
		for (User m : members(u))
			list.add(m.id + mkDownline.FIELD_SEP + clean(m.name).replace(mkDownline.FIELD_SEP, ""));
		return String.join(mkDownline.MEMBER_SEP, list);
	}

	private String memberList(User u)
	{
		int n = members(u).size();
		return n == 0 ? "0;No customers" : "1;" + n + ";" + memberString(u);
	}

	// The user's own account or one of the user's members
	private boolean allowed(User u, String account)
	{
		User a = users.get(account);
		return account.equals(u.id) || (a != null && a.upline.equals(u.id));
	}

	private String order(User u, Map<String, String> q)
	{
		if (u.session.isEmpty() || !u.session.equals(get(q, "SESSIONID")))
			return "0;Session expired";
		String account = get(q, "id");
		String remarks = get(q, "remarks");
		if (account.isEmpty())
			account = !remarks.isEmpty() && allowed(u, remarks) ? remarks : u.id;
		if (!allowed(u, account))
			return "0;Not allowed";
		String currency = get(q, "currency");
		if (currency.isEmpty())
			currency = u.currencies.split(",")[0];
		if (!currency.matches("[A-Za-z0-9]+"))
			return "0;Invalid currency";

		List<String> rows = new ArrayList<String>();
		String phone = "";
		int total = 0;
		boolean anyBet = false;
		for (String line : get(q, "bet").replace('-', '#').split(","))
		{
			line = line.trim();
			if (line.isEmpty())
				continue;
			if (!clean(line).equals(line))
				return "0;Invalid bet: " + clean(line);
			if (line.matches(PHONE_LINE))
			{
				phone = line;
				continue;
			}
			if (line.matches(BET_LINE))
			{
				String[] part = betPart(line).split("[#*+]");
				for (int i = 1; i < part.length; i++)
					total += Integer.parseInt(part[i]);
				anyBet = true;
			}
			else if (Character.isDigit(line.charAt(0)))
				return "0;Invalid bet: " + line;
			rows.add(line);
		}
		if (!anyBet)
			return "0;No bet";

		Order o = new Order();
		o.id = nextOrderId++;
		o.pageNo = String.format("%07d", nextPage++);
		o.account = account;
		o.currency = currency.toUpperCase();
		o.rows = rows;
		o.drawDate = today();
		o.betDate = today();
		o.phone = phone;
		o.total = total;
		StringBuilder c = new StringBuilder();
		c.append("ORD").append(o.id).append('\n');
		c.append("S:").append(o.pageNo).append(' ').append(dayMonth(o.drawDate, "/")).append('\n');
		c.append("ID:").append(o.account).append(' ').append(o.currency).append('\n');
		for (String row : rows)
			c.append(row).append('\n');
		c.append("T:").append(total);
		if (!phone.isEmpty())
			c.append("\nTel:").append(phone);
		o.content = c.toString();
		orders.add(o);
		return "1;" + o.id + ";" + o.content + ";" + o.pageNo + ";" + phone;
	}

	private String voidOrder(User u, String orderId)
	{
		for (Order o : orders)
		{
			if (!String.valueOf(o.id).equals(orderId.trim()) || !allowed(u, o.account))
				continue;
			if (o.status.equals("3"))
				return "0;Order already voided";
			o.status = "3";
			String time = LocalTime.now().withNano(0).withSecond(0).toString();
			o.content += "\nCANCEL " + dayMonth(today(), "/") + " " + time + "\n==============";
			return "1;" + o.id + ";" + page(o);
		}
		return "0;Order not found";
	}

	private String report(User u, String path, Map<String, String> q)
	{
		String account = get(q, "id").isEmpty() ? u.id : get(q, "id");
		if (!allowed(u, account))
			return "0;Not allowed";
		String ddmm = get(q, "drawDate").isEmpty() ? dayMonth(today(), "") : get(q, "drawDate");
		String currency = get(q, "currency");
		boolean byPage = path.equals("findIP6.jsp") || path.equals("findIP7.jsp") || path.equals("rebuyIP.jsp");
		List<String> pages = new ArrayList<String>();
		StringBuilder list = new StringBuilder("ID:" + account + " " + ddmm);
		int total = 0;
		for (Order o : orders)
		{
			// A page number names one order, found in any account the user may see
			if (!(byPage ? allowed(u, o.account) : o.account.equals(account)) || (!currency.isEmpty() && !currency.equalsIgnoreCase(o.currency)))
				continue;
			boolean onDraw = dayMonth(o.drawDate, "").equals(ddmm);
			boolean hit;
			switch (path)
			{
				case "findIP4.jsp": hit = onDraw; break;
				case "findIP5.jsp": hit = get(q, "dateType").equals("1") ? dayMonth(o.betDate, "").equals(ddmm) : onDraw; break;
				case "findIP8.jsp": hit = onDraw && numbers(o).contains(get(q, "number").trim()); break;
				case "findIP9.jsp": hit = onDraw && o.status.equals("3"); break;
				case "findIP11.jsp": hit = onDraw && !o.status.equals("3"); break;
				default: hit = samePage(o.pageNo, get(q, "pageNo")); break;
			}
			if (!hit)
				continue;
			pages.add(page(o));
			// A listing line per order; "(C)" marks a voided one, which the app shades
			list.append('\n').append(o.status.equals("3") ? "(C)" : "").append("S:").append(o.pageNo).append(' ')
				.append(dayMonth(o.drawDate, "/")).append(' ').append(o.currency).append(" T:").append(o.total);
			if (!o.status.equals("3"))
				total += o.total;
		}
		if (pages.isEmpty())
			return byPage ? "0;Page not found" : "0;No data";
		if (byPage)
			return "1;" + pages.size() + ";" + String.join(mkResit.PAGE_SEP, pages);
		// The other reports answer one page listing the orders found; FIRE on a line opens its page
		String[] f = { "", currency, "1", "", list.append("\nT:").append(total).toString() };
		return "1;" + pages.size() + ";" + String.join(mkResit.FIELD_SEP, f);
	}

	private static boolean samePage(String pageNo, String asked)
	{
		asked = asked.trim();
		if (asked.matches("[0-9]{1,9}"))
			return Integer.parseInt(asked) == Integer.parseInt(pageNo);
		return false;
	}

	// The numbers of an order's bet lines, e.g. "1234" for "1234#1#2"
	private static List<String> numbers(Order o)
	{
		List<String> list = new ArrayList<String>();
		for (String row : o.rows)
			if (row.matches(BET_LINE))
				list.add(betPart(row).split("[#*+]")[0]);
		return list;
	}

	// The bet line without the format marks before its number
	private static String betPart(String row)
	{
		return row.replaceFirst("^[#+D]*", "");
	}

	private static String page(Order o)
	{
		String[] f = { String.valueOf(o.id), o.currency, o.status, String.join("\n", o.rows), o.content };
		return String.join(mkResit.FIELD_SEP, f);
	}

	private String tip(String word)
	{
		String text = tips.get(word.trim().toLowerCase());
		return text == null ? "0;No tips for " + clean(word) : "1;1;" + clean(text);
	}

	// The ten numbers bet most often in orders that are not voided
	private String hotNumbers()
	{
		Map<String, Integer> count = new TreeMap<String, Integer>();
		for (Order o : orders)
			if (!o.status.equals("3"))
				for (String n : numbers(o))
					count.put(n, count.containsKey(n) ? count.get(n) + 1 : 1);
		if (count.isEmpty())
			return "0;No hot numbers yet";
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(count.entrySet());
		list.sort((a, b) -> b.getValue() - a.getValue());
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<String, Integer> e : list.subList(0, Math.min(10, list.size())))
			lines.add(e.getKey() + " x" + e.getValue());
		return "1;" + lines.size() + ";" + String.join("\n", lines);
	}

	private String changePassword(User u, String oldPass, String newPass)
	{
		if (!u.pass.equals(oldPass))
			return "0;Wrong old password";
		if (newPass.isEmpty())
			return "0;Empty new password";
		u.pass = newPass;
		return "1;Password changed";
	}

	// ---- formats

	private static LocalDate today()
	{
		return LocalDate.now();
	}

	static String drawDate(LocalDate d)
	{
		return String.format("%04d%s%02d%s%02d", d.getYear(), mkDate.SEP, d.getMonthValue(), mkDate.SEP, d.getDayOfMonth());
	}

	// Day and month, e.g. "1212" or with "/" "12/12"
	static String dayMonth(LocalDate d, String sep)
	{
		return String.format("%02d%s%02d", d.getDayOfMonth(), sep, d.getMonthValue());
	}

	// Drops the characters that separate reply fields, pages, page fields and members
	static String clean(String s)
	{
		for (String sep : new String[] { ";", mkResit.PAGE_SEP, mkResit.FIELD_SEP, mkDownline.MEMBER_SEP })
			s = s.replace(sep, "");
		return s;
	}
}
