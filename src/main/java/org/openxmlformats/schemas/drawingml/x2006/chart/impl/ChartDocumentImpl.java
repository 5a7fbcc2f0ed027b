/*
 * Wraps a document whose content is a "chart" element in the chart namespace. getChart returns the
 * index-0 chart or null. setChart writes into that chart, or into whatever a second store call
 * returns when the lookup is null. addNewChart goes straight to that second call. Each method
 * locks monitor() and calls check_orphaned() first.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.cu;
import org.openxmlformats.schemas.drawingml.x2006.chart.ef;

/**
 * A document containing one chart(@http://schemas.openxmlformats.org/drawingml/2006/chart) element.
 *
 * This is a complex type.
 */
public class ChartDocumentImpl extends XmlComplexContentImpl implements ef
{
    private static final QName CHART$0 = 
        new QName("http://schemas.openxmlformats.org/drawingml/2006/chart", "chart");
    
    public ChartDocumentImpl(z sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "chart" element
     */
    public cu getChart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            cu target = null;
            target = (cu)get_store().b(CHART$0, 0);
            if (target == null)
            {
                // Null means there is no chart at index 0 yet; setChart or addNewChart can then
                // supply one.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "chart" element
     */
    public void setChart(cu chart)
    {
        synchronized (monitor())
        {
            check_orphaned();
            cu target = null;
            target = (cu)get_store().b(CHART$0, 0);
            if (target == null)
            {
                target = (cu)get_store().N(CHART$0);
            }
            target.set(chart);
        }
    }
    
    /**
     * Appends and returns a new empty "chart" element
     */
    public cu addNewChart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            cu target = null;
            // There is no lookup first, so unlike setChart this never reuses an existing chart
            // element.
            target = (cu)get_store().N(CHART$0);
            return target;
        }
    }
}
