/*
 * Pairs a symbol with its weight; both are fixed at construction and cannot change.
 */
package chambers.tasks;

// One entry of an EncodedTextBuilder: a symbol and the weight it is found by.
public class PatternNode
{
	private final String symbol;
	private final int weight;

	public PatternNode(String symbol, int weight)
	{
		this.symbol = symbol;
		this.weight = weight;
	}

	public String getSymbol()
	{
		return symbol;
	}

	public int getWeight()
	{
		return weight;
	}
}
