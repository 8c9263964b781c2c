/**
 * Text record pairing an area with a portfolio, with its currency, tick sizes and price bounds.
 */
public class AssignedPortfolioArea {

//	AssignedPortfolioArea data
	public String	areaName			= "";
	public String	portfolioName		= "";
	public String	settlementCurrency	= "";
	public String	priceTick			= "";
	public String	volumeTick			= "";
	public String	minimumPrice		= "";
	public String	maximumPrice		= "";

}
