/*
 * Turns each CatalogNode section definition into a deferred task that runs a CatalogLoader on the
 * background scheduler. Every loader gets the same category parser and the same six maps and lists
 * held here, so all sections read and fill shared collections rather than their own.
 */
package app.catalog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import functions.Mapper;
import app.operators.DeferredTask;
import schedulers.SchedulerPool;
import xml.CatalogNode;

public final class SectionMapper implements Mapper {
    public final CategoryParser categoryParser;
    public final List bannerList;
    public final HashMap serviceMap;
    public final List sectionList;
    public final HashMap languageMap;
    public final HashMap countryMap;
    public final HashMap catalogMap;

    public SectionMapper(CategoryParser categoryParser, HashMap countryMap, HashMap languageMap, ArrayList sectionList, HashMap catalogMap, HashMap serviceMap, LinkedList bannerList) {
        this.categoryParser = categoryParser;
        this.countryMap = countryMap;
        this.languageMap = languageMap;
        this.sectionList = sectionList;
        this.catalogMap = catalogMap;
        this.serviceMap = serviceMap;
        this.bannerList = bannerList;
    }

    @Override
    public Object apply(Object param) {
        CatalogNode sectionDefinition = (CatalogNode) param;
        CatalogLoader loader = new CatalogLoader(categoryParser, sectionDefinition, countryMap, languageMap, sectionList, catalogMap, serviceMap, bannerList);
        return new DeferredTask<>(loader).runOn(SchedulerPool.background);
    }
}
