package subgame;

import javax.microedition.rms.RecordComparator;

class ScoresComparator implements RecordComparator
	{
	/**
	 * Sorts records in ascending order of score; a score that is not a number throws
	 * NumberFormatException.
	 */
	public int compare(byte[] record1,byte[] record2)
		{
		// move both strings to int and output proper result
		int score1=0;
		int score2=0;
		
		// move to int
		for (int i=record1.length-1;i>=0;i--)
			{
			// Finds the last '-' and parses what follows after skipping one more byte, so "Ann -
			// 120" gives 120; a record without '-' counts as 0.
			if (record1[i]==45)
				{
				score1=Integer.parseInt(new String (record1,i+2,record1.length-i-2)); // we convert the -.- format to the number
				break;
				}
			}
		// move to int
		for (int i=record2.length-1;i>=0;i--)
			{
			if (record2[i]==45)
				{
				score2=Integer.parseInt(new String (record2,i+2,record2.length-i-2)); // we convert the -.- format to the number
				break;
				}
			}
			
		// comparison
		if (score1>score2) return FOLLOWS;
		else if (score1==score2) return EQUIVALENT;
		else return PRECEDES;
		}
	}
