package com.nokia.phone.tool.ncf.pipeline;

/**
 * Handler to manipulate data.
 * Has the same interface as a Processor.
 * Or that is implements a BaseService.
 */
public abstract class AbsContentHandler extends BaseService
{

	boolean toStandard;

	protected int processType;


	/**
	 * Each call runs one whole conversion and then stops the handler. On an exception it also
	 * stops, ignoring any failure of stop() itself.
	 */
	public void execute()
	{
		if (toStandard)
		{
			try
			{
				if (isRouter())
				{
					route();
				}
				else
				{
					convertToStandard();
				}
				stop();
			}
			catch (Exception e)
			{
				try
				{
					stop();
				}
				catch (Exception ee)
				{
					// Can't help to forgive us here.
				}
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				convertToTarget();
				stop();
			}
			catch (Exception e)
			{
				try
				{
					stop();
				}
				catch (Exception ee)
				{
					// Can't help to forgive us here.
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Converts when next to a writer (next) or a reader (previous). With neither neighbour,
	 * including when both are null, it routes.
	 */
	private boolean isRouter()
	{
		BaseService next = this.getNextService(0);
		if (next != null && next.getType() == BaseService.WRITER)
		{
			return false;
		}

		BaseService previous = this.getPreviousService();
		if (previous != null && previous.getType() == BaseService.READER)
		{
			return false;
		}
		return true;
	}

	void directionChanged()
	{
		toStandard = toStandard ? false : true;
	}


	protected abstract void convertToStandard() throws Exception;

	protected abstract void convertToTarget() throws Exception;

	/**
	 * Default routing does nothing.
	 */
	protected void route()
	{
	}

}
