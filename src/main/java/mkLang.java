/**
 * The texts of the screens, in English. Screens take them by index, so an index keeps its meaning;
 * indexes that no screen uses are empty.
 */
public class mkLang
{
	/**
	 * Texts are looked up by fixed index, for example 5 for Back, 38 for OK and 152 for the wait
	 * text. An entry must never be removed or moved, and an unused entry stays "" so every later
	 * index keeps its place. The array runs from 0 to 159, and any larger index throws. Some texts
	 * repeat, such as Login at 1 and 6 and Bet at 46 and 130, because each index has its own use.
	 * Code that tells list rows apart by their text needs the texts it compares, such as 150 and
	 * 21, to stay distinct.
	 */
	public static String[] Current = new String[]
	{
		"", // 0
		"Login", // 1
		"ID", // 2
		"Password", // 3
		"PIN", // 4
		"Back", // 5
		"Login", // 6
		"Please enter your ID and password", // 7
		"Error", // 8
		"", // 9
		"Warning", // 10
		"", // 11
		"", // 12
		"Reprint", // 13
		"", // 14
		"", // 15
		"", // 16
		"", // 17
		"", // 18
		"", // 19
		"", // 20
		"More", // 21
		"Printer setting", // 22
		"", // 23
		"Change password", // 24
		"Bet setting", // 25
		"", // 26
		"", // 27
		"", // 28
		"", // 29
		"", // 30
		"Profile", // 31
		"Transfer customers", // 32
		"Date", // 33
		"", // 34
		"", // 35
		"", // 36
		"", // 37
		"OK", // 38
		"", // 39
		"", // 40
		"", // 41
		"", // 42
		"", // 43
		"", // 44
		"Info", // 45
		"Bet", // 46
		"Auto print: off", // 47
		"", // 48
		"", // 49
		"", // 50
		"", // 51
		"Save", // 52
		"Search", // 53
		"", // 54
		"", // 55
		"", // 56
		"", // 57
		"This phone has no UUID", // 58
		"", // 59
		"", // 60
		"Print", // 61
		"SMS", // 62
		"Void", // 63
		"Rebuy", // 64
		"", // 65
		"", // 66
		"", // 67
		"", // 68
		"", // 69
		"", // 70
		"", // 71
		"", // 72
		"", // 73
		"", // 74
		"", // 75
		"", // 76
		"", // 77
		"", // 78
		"Send", // 79
		"By bet date", // 80
		"By void date", // 81
		"", // 82
		"", // 83
		"", // 84
		"", // 85
		"Number", // 86
		"Voided orders", // 87
		"By draw date", // 88
		"", // 89
		"", // 90
		"", // 91
		"Receipt", // 92
		"", // 93
		"Clear", // 94
		"Auto print: on", // 95
		"Upgrade", // 96
		"Load", // 97
		"", // 98
		"", // 99
		"Yes", // 100
		"No", // 101
		"Phone", // 102
		"Clear all", // 103
		"Menu", // 104
		"The server could not handle the request", // 105
		"Add row", // 106
		"Remove row", // 107
		"", // 108
		"The last row is not empty and will be lost. Add a row?", // 109
		"Remove this row?", // 110
		"", // 111
		"", // 112
		"", // 113
		"Hot tips", // 114
		"Hot numbers", // 115
		"Paper setting", // 116
		"Help", // 117
		"", // 118
		"Number search", // 119
		"", // 120
		"", // 121
		"", // 122
		"", // 123
		"", // 124
		"", // 125
		"", // 126
		"No data", // 127
		"Number or word", // 128
		"Page", // 129
		"Bet", // 130
		"", // 131
		"", // 132
		"", // 133
		"", // 134
		"", // 135
		"", // 136
		"Server", // 137
		"No server was found for this phone", // 138
		"Remark", // 139
		"", // 140
		"", // 141
		"", // 142
		"", // 143
		"Orders of the day", // 144
		"Page copy", // 145
		"Page No.", // 146
		"Open orders", // 147
		"Enter the page number printed after S: on the receipt", // 148
		"Edit order", // 149
		"Reports", // 150
		"The server did not answer. Please try again.", // 151
		"Please wait...", // 152
		"Old password", // 153
		"New password", // 154
		"Printer chosen", // 155
		"Small", // 156
		"Normal", // 157
		"Large", // 158
		"Members", // 159
	};

	/**
	 * Gives the code of the language these texts are written in. It is fixed at "en" because the
	 * array holds only the English texts.
	 */
	public String GetLanguageId()
	{
		return "en";
	}
}
